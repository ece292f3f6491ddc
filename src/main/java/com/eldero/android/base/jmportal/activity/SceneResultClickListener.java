/*
 * Returns to the caller when clicked. It sets result code 33 with the current item list, count and
 * position, then closes the screen.
 */
package com.eldero.android.base.jmportal.activity;

import android.content.Intent;
import android.view.View;

class SceneResultClickListener implements View.OnClickListener {

    final SceneModelContent content;

    SceneResultClickListener(SceneModelContent content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        Intent intentResult = new Intent();
        intentResult.putExtra("infolist", content.infos);
        intentResult.putExtra("count", content.count);
        intentResult.putExtra("position", content.position);
        content.setResult(33, intentResult);
        content.finish();
    }
}
