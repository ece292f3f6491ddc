/*
 * Main-thread handler for the Home screen's load results, writing into Home's fields. Message 123
 * rebuilds the paged grid from homeService's list and hides the loading views. Message 791 fills
 * the weather widgets for cityName. Any other code hides the loading views and shows the bad
 * network toast.
 */
package com.eldero.android.base.jmportal.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.eldero.android.base.jmportal.activity.home.HomeViewHelper;
import com.eldero.android.base.jmportal.adapter.GridPagerAdapter;
import com.eldero.appcore.StringUtils;
import com.eldero.jnszf.jmportal.activity.R;
import com.eldero.model.dataparser.ParserWeather;
import com.eldero.model.entity.CityWeather;

class HomeHandler extends Handler {

    final Home home;

    HomeHandler(Home home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 123) {
            this.home.entities = this.home.homeService.gethomeList();
            // With an empty list nothing is rebuilt and the loading views stay as they are.
            if (this.home.entities.size() > 0) {
                // Gives the pages needed at six cells per page for the entries plus one extra
                // cell, rounded up: 11 entries give ceil(12/6.0)=2 pages, 12 entries give
                // ceil(13/6.0)=3.
                this.home.columnType = (int) Math.ceil((this.home.entities.size() + 1) / 6.0F);
                this.home.adapter = new GridPagerAdapter(this.home.entities, this.home, this.home.columnType, this.home.tabNames, this.home.handler);
                this.home.viewPager.setAdapter(this.home.adapter);
                this.home.viewPager.setCurrentItem(this.home.currentPosition, false);

                // The indicator dots are drawn from the same columnType and currentPosition that
                // were given to the pager.
                HomeViewHelper helper = new HomeViewHelper();
                helper.renderIndicator(this.home.currentPosition, this.home.dotsContainer, this.home.columnType, this.home);
                this.home.contentLayout.setVisibility(View.GONE);
                this.home.loadingBar.setVisibility(View.GONE);
            }
        } else if (msg.what == 791) {
            if ((this.home.cityName != null) && (!"".equals(this.home.cityName))) {
                CityWeather cityweather = new ParserWeather().parserWeatherJson(this.home.cityName);

                this.home.temperatureText.setText(cityweather.getC_Temp_today());
                this.home.cityText.setText(cityweather.getC_Name());
                // A weather code that is not a number after trimNullable makes parseInt throw
                // NumberFormatException.
                int weatherId = Integer.parseInt(StringUtils.trimNullable(cityweather.getC_img_today()));
                // The code indexes imageid; a code at or past its length keeps the current
                // image.
                if (weatherId < this.home.imageid.length) {
                    this.home.weatherImage.setImageDrawable(this.home
                            .getResources().getDrawable(
                                    this.home.imageid[weatherId]));
                }
            }
        } else {
            this.home.contentLayout.setVisibility(View.GONE);
            this.home.loadingBar.setVisibility(View.GONE);
            Toast.makeText(this.home, this.home.getString(R.string.bad_net_warning), Toast.LENGTH_SHORT).show();
        }
        super.handleMessage(msg);
    }
}
