/*
 * Fills a PlayVideoActivity's resourceId and type fields from the extras of the Intent that
 * started it, keeping type's current value when no "type" extra is present; the target must be
 * that activity, or the cast fails.
 */
package com.galravio.module_video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayVideoActivity substitute = (PlayVideoActivity)target;
    substitute.resourceId = substitute.getIntent().getStringExtra("resourceId");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
