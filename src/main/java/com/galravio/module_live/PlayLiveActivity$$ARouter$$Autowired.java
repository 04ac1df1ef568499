/*
 * Copies the resourceId, liveType and type intent extras into the PlayLiveActivity passed to
 * inject, casting the target to that class.
 */
package com.galravio.module_live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayLiveActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayLiveActivity substitute = (PlayLiveActivity)target;
    substitute.resourceId = substitute.getIntent().getStringExtra("resourceId");
    substitute.liveType = substitute.getIntent().getStringExtra("liveType");
    // getIntExtra falls back to the field's present value, so a missing extra leaves type as it
    // was, while missing strings become null.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
