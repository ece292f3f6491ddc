/*
 * Rotates the splash background every 6000 ms by posting splash.imageSwitcher again at the end of
 * each run. It uses the downloaded image paths when hasImages is set and the list is non-empty.
 * Otherwise it uses the bundled resource ids. The index cycles 0, 1, 2, so whichever source is
 * used needs at least three entries.
 */
package com.eldero.android.base.jmportal.activity;

import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.platform.util.TextUtil;

class SplashImageSwitcher implements Runnable {

    private final int[] imageResIds;

    final Splash splash;

    SplashImageSwitcher(Splash splash, int[] imageResIds) {
        this.splash = splash;
        this.imageResIds = imageResIds;
    }

    @Override
    public void run() {
        // 已经存在图片路径
        if (splash.hasImages && splash.splashImages != null && splash.splashImages.size() > 0)
            splash.bgImage.setImageURI(Uri.parse(splash.splashImages.get(splash.imageIndex)));
        else
            splash.bgImage.setImageResource(imageResIds[splash.imageIndex]);
        Animation am = AnimationUtils.loadAnimation(splash, R.anim.splash_scale);
        splash.bgImage.setAnimation(am);
        if (splash.hasImages && splash.splashImages != null && splash.splashImages.size() > 0) {
            // 假定图片路径格式如：splash9.jpg
            String picPath = splash.splashImages.get(splash.imageIndex);
            // Takes the text between the last "splash" and the first ".jpg". For "splash9.jpg"
            // that is "9", and 9 % 3 = 0 selects the key "name0". Text that is not a number makes
            // parseInt throw.
            String softCode = picPath.substring(picPath.lastIndexOf("splash") + 6,
                    picPath.indexOf(".jpg"));
            String title = Splash.weimenhuPrefs.getString("name" + Integer.parseInt(softCode) % 3, "");
            splash.newsTitle.setText(TextUtil.formatText(title));
        }
        // Example: imageIndex 2 becomes (2 + 1) % 3 = 0.
        splash.imageIndex = (splash.imageIndex + 1) % 3;
        splash.imageHandler.postDelayed(splash.imageSwitcher, 6000);
    }
}
