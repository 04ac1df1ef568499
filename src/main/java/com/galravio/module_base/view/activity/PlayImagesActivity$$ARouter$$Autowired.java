/*
 * Copies the launch intent's extras into the public fields of PlayImagesActivity, each read under
 * a key equal to the field's name. The target is cast to the activity, and the byte image arrives
 * as a Serializable extra that is cast to byte[].
 */
package com.galravio.module_base.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PlayImagesActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PlayImagesActivity substitute = (PlayImagesActivity)target;
    substitute.resourceId = substitute.getIntent().getStringExtra("resourceId");
    substitute.imageUrls = substitute.getIntent().getStringExtra("imageUrls");
    substitute.imageBitmap = (byte[]) substitute.getIntent().getSerializableExtra("imageBitmap");
    substitute.imagesTitle = substitute.getIntent().getStringExtra("imagesTitle");
    // A missing "position" extra keeps the field's current value, which is zero unless something
    // set it earlier.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
