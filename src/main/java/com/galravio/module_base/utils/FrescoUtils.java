/*
 * Loads remote or local images into Fresco SimpleDraweeView instances with a shared look: a
 * transparent_back overlay, a CENTER_CROP placeholder and optional rounding. The two URL overloads
 * rebuild the view's hierarchy, then call setController, which tries the thumbnail first and
 * switches to the artwork URL if that load fails. An empty artworkUrl skips loading and leaves
 * only the placeholder. Any exception while building falls back to the same placeholder. The Uri
 * overload has no placeholder or fallback chain and loads a single URI.
 */
package com.galravio.module_base.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;

public class FrescoUtils {

    /**
     * Rounded-corner variant that uses only the first scaleType. FIT_CENTER turns rounding off,
     * and with no scaleType the image gets rounded corners and CENTER_CROP. A null artworkUrl
     * throws at length(), and the catch then shows the placeholder.
     */
    public static void setFrescoImg(SimpleDraweeView frescoImg, String thumbnailUrl, String artworkUrl, int placeType, ScalingUtils.ScaleType... scaleType) {
        Log.d("FrescoUtils", "图片加载 thumbnailUrl --> " + thumbnailUrl);
        Log.d("FrescoUtils", "图片加载 artworkUrl --> " + artworkUrl);
        try {
            if (artworkUrl.length() > 0) {
                // A fresh hierarchy per call replaces any rounding or scale type that an earlier
                // bind left on the same view.
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(frescoImg.getContext().getResources());
                builder.setOverlay(frescoImg.getContext().getResources().getDrawable(R.drawable.transparent_back));
                GenericDraweeHierarchy hierarchy = builder.build();

                if (scaleType != null && scaleType.length > 0) {
                    hierarchy.setActualImageScaleType(scaleType[0]);
                    if (scaleType[0] != ScalingUtils.ScaleType.FIT_CENTER) {
                        RoundingParams roundingParams = new RoundingParams();
                        // Corner radius is AppResource.AppOther.newsList_Pic_Radius converted to
                        // pixels through DimenUtils.
                        roundingParams.setCornersRadius(DimenUtils.getInstance().getPX(AppResource.AppOther.newsList_Pic_Radius));
                        hierarchy.setRoundingParams(roundingParams);
                    }
                } else {
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setCornersRadius(DimenUtils.getInstance().getPX(AppResource.AppOther.newsList_Pic_Radius));
                    hierarchy.setRoundingParams(roundingParams);
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }

                // The placeholder is always CENTER_CROP, whatever scale is chosen for the loaded
                // image.
                hierarchy.setPlaceholderImage(placeType, ScalingUtils.ScaleType.CENTER_CROP);

                frescoImg.setHierarchy(hierarchy);

                setController(frescoImg, thumbnailUrl, artworkUrl, placeType);
            } else {
                // With empty artwork, only the placeholder is set on the existing hierarchy and no
                // request is made, even when thumbnailUrl is non-empty.
                frescoImg.getHierarchy().setPlaceholderImage(placeType, ScalingUtils.ScaleType.CENTER_CROP);
            }
        } catch (Exception e) {
            Log.d("FrescoUtils", "图片加载 异常 --> " + e, e);
            e.printStackTrace();

            // Any failure while building falls back to the placeholder on the view's current
            // hierarchy.
            frescoImg.getHierarchy().setPlaceholderImage(placeType, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Same flow as the corner variant, but rounding is a full circle only when circle is true and
     * the scale is not FIT_CENTER. When circle is false there is no rounding at all, not even
     * rounded corners.
     */
    public static void setFrescoImg(SimpleDraweeView frescoImg, String thumbnailUrl, String artworkUrl,
                                    int placeType, boolean circle, ScalingUtils.ScaleType... scaleType) {
        Log.d("FrescoUtils", "图片加载 thumbnailUrl --> " + thumbnailUrl);
        Log.d("FrescoUtils", "图片加载 artworkUrl --> " + artworkUrl);
        try {
            if (artworkUrl.length() > 0) {
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(frescoImg.getContext().getResources());
                builder.setOverlay(frescoImg.getContext().getResources().getDrawable(R.drawable.transparent_back));
                GenericDraweeHierarchy hierarchy = builder.build();

                if (scaleType != null && scaleType.length > 0) {
                    hierarchy.setActualImageScaleType(scaleType[0]);
                    if (scaleType[0] != ScalingUtils.ScaleType.FIT_CENTER) {
                        if (circle){
                            RoundingParams roundingParams = new RoundingParams();
                            roundingParams.setRoundAsCircle(true);
                            hierarchy.setRoundingParams(roundingParams);
                        }
                    }
                } else {
                    if (circle) {
                        RoundingParams roundingParams = new RoundingParams();
                        roundingParams.setRoundAsCircle(true);
                        hierarchy.setRoundingParams(roundingParams);
                    }
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                }

                hierarchy.setPlaceholderImage(placeType, ScalingUtils.ScaleType.CENTER_CROP);

                frescoImg.setHierarchy(hierarchy);
                setController(frescoImg, thumbnailUrl, artworkUrl, placeType);
            } else {
                frescoImg.getHierarchy().setPlaceholderImage(placeType, ScalingUtils.ScaleType.CENTER_CROP);
            }
        } catch (Exception e) {
            Log.d("FrescoUtils", "图片加载 异常 --> " + e, e);
            e.printStackTrace();

            frescoImg.getHierarchy().setPlaceholderImage(placeType, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Single-URI load with CENTER_CROP, no rounding, no placeholder and tap-to-retry off. A null
     * URI leaves the view untouched, and build failures are only logged.
     */
    public static void setFrescoImg(SimpleDraweeView simpleDraweeView, Uri mUri) {
        if (mUri != null) {
            try {
                GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(simpleDraweeView.getContext().getResources());
                builder.setOverlay(simpleDraweeView.getContext().getResources().getDrawable(R.drawable.transparent_back));
                GenericDraweeHierarchy hierarchy = builder.build();

                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

                simpleDraweeView.setHierarchy(hierarchy);

                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                controllerBuilder.setUri(mUri);
                controllerBuilder.setTapToRetryEnabled(false);
                controllerBuilder.setAutoPlayAnimations(true);
                // Passing the current controller lets Fresco reuse it instead of allocating a new
                // one.
                controllerBuilder.setOldController(simpleDraweeView.getController());

                AbstractDraweeController controller = controllerBuilder.build();
                simpleDraweeView.setController(controller);
            } catch (Exception e) {
                Log.d("FrescoUtils", "图片加载 异常 --> " + e, e);
            }
        }
    }

    // Loads the thumbnail first and falls back to the artwork URL when it fails
    private static void setController(final SimpleDraweeView pic, final String thumbnailUrl, final String artworkUrl, final int placeType) {
        AbstractDraweeController controller;
        // A null or empty thumbnail sends the load straight to artworkUrl. The overloads in this
        // class call this only with a non-empty artworkUrl, so Uri.parse in the else branch always
        // gets a real address.
        if (thumbnailUrl != null && thumbnailUrl.length() > 0) {

            BaseControllerListener baseControllerListener = new BaseControllerListener() {
                // This override and the onIntermediateImageFailed override only delegate to the
                // base listener.
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    // When the thumbnail fails, the view switches to the artwork URL, with
                    // tap-to-retry off and no listener, so a second failure ends the chain.
                    // Without artwork, it calls setImageURI instead.
                    super.onFailure(id, throwable);

                    Log.d("FactListItemGridRecAdap", "SimpleDraweeView 图片加载 原图地址 --> " + artworkUrl);
                    Log.d("FactListItemGridRecAdap", "SimpleDraweeView 图片加载 失败  id --> " + id + "    原因 --> " + throwable, throwable);

                    if (artworkUrl != null && artworkUrl.length() > 0) {

                        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
                        controllerBuilder.setUri(Uri.parse(artworkUrl));
                        controllerBuilder.setTapToRetryEnabled(false);
                        controllerBuilder.setAutoPlayAnimations(true);
                        controllerBuilder.setOldController(pic.getController());

                        AbstractDraweeController controller = controllerBuilder.build();
                        pic.setController(controller);
                    } else {
                        pic.setImageURI("");
                    }
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }
            };

            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(Uri.parse(thumbnailUrl));
            // The thumbnail request allows tap-to-retry, but the artwork fallback built in
            // onFailure does not.
            controllerBuilder.setTapToRetryEnabled(true);
            controllerBuilder.setAutoPlayAnimations(true);
            controllerBuilder.setOldController(pic.getController());
            controllerBuilder.setControllerListener(baseControllerListener);

            controller = controllerBuilder.build();

        } else {

            BaseControllerListener baseControllerListener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);

                    Log.d("FactListItemGridRecAdap", "SimpleDraweeView 图片加载 原图地址 --> " + artworkUrl);
                    Log.d("FactListItemGridRecAdap", "SimpleDraweeView 图片加载 失败  id --> " + id + "    原因 --> " + throwable, throwable);

                    // When an artwork-only load fails, the view shows placeType on its current
                    // hierarchy, cropped to center.
                    pic.getHierarchy().setPlaceholderImage(placeType, ScalingUtils.ScaleType.CENTER_CROP);
                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    super.onIntermediateImageFailed(id, throwable);
                }
            };

            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            controllerBuilder.setUri(Uri.parse(artworkUrl));
            controllerBuilder.setTapToRetryEnabled(true);
            controllerBuilder.setAutoPlayAnimations(true);
            controllerBuilder.setOldController(pic.getController());
            controllerBuilder.setControllerListener(baseControllerListener);

            controller = controllerBuilder.build();
        }

        // Both branches end here, so the view gets exactly one new controller per call.
        pic.setController(controller);
    }
}
