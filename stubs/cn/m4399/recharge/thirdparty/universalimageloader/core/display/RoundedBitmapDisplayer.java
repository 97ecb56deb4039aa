/* Replacement handing on to Universal Image Loader: 4399's repackaged RoundedBitmapDisplayer. */
package cn.m4399.recharge.thirdparty.universalimageloader.core.display;

public class RoundedBitmapDisplayer extends com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer {

    public RoundedBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
