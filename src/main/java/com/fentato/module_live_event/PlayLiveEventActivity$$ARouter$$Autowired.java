/*
 * Copies the launching Intent's extras into a PlayLiveEventActivity, for ARouter's @Autowired
 * injection. The activity's resourceId, liveType and type fields are set from the extras with the
 * same names.
 */
package com.fentato.module_live_event;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayLiveEventActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayLiveEventActivity substitute = (PlayLiveEventActivity)target;
    substitute.resourceId = substitute.getIntent().getStringExtra("resourceId");
    substitute.liveType = substitute.getIntent().getStringExtra("liveType");
    // If no "type" extra is present, the field keeps its current value, which is the int default
    // 0.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
