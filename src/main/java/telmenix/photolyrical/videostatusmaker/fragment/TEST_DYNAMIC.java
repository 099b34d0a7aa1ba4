/*
 * Builds a test screen of 21 paged fragments, each a Trail_Freg with a "message" argument, plus a
 * strip of matching TextView tabs in a horizontal scroll view. Pager and tabs are linked both
 * ways: tapping a tab selects its page, and selecting a page turns that tab green, turns the
 * others black and scrolls it into view. Tab index i in tabViews equals pager page i, because both
 * are added in the same loop.
 */
package telmenix.photolyrical.videostatusmaker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import telmenix.photolyrical.videostatusmaker.R;
import telmenix.photolyrical.videostatusmaker.adapter.TabsPagerAdapter;

import java.util.ArrayList;

public class TEST_DYNAMIC extends AppCompatActivity {
    ViewPager viewPager=null;
    TabsPagerAdapter pagerAdapter;
    HorizontalScrollView tabScroll;
    LinearLayout tabLayout;
    int screenWidth;
    ArrayList<TextView> tabViews = new ArrayList<>();
    /**
     * tabNum is final so each listener keeps its own page index.
     */
    void setTabClickListener(View v, final int tabNum){
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(tabNum);
            }
        });
    }
    void resetTabColors(){
        for(int i=0;i<tabViews.size();i++){
            tabViews.get(i).setTextColor(Color.BLACK);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_dynamic);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        viewPager = findViewById(R.id.viewpager);
        tabScroll = findViewById(R.id.scrollView);
        tabLayout = findViewById(R.id.childLay);
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabViews.clear();
        // The label "Test-i" sits at index i - 1 in both tabViews and the pager.
        for(int i=1;i<=21;i++){
            Bundle bundle = new Bundle();
            bundle.putString("message", "Test Fragment "+i);
            Fragment fragment = new Trail_Freg();
            fragment.setArguments(bundle);
            pagerAdapter.addFragment(fragment);
            TextView t = new TextView(TEST_DYNAMIC.this);
            t.setText("Test-"+i);
            // The pager opens on page 0 and the listener is attached only later, so the first
            // tab's highlight is set here.
            if(i==1){
                t.setTextColor(Color.GREEN);
            }else{
                t.setTextColor(Color.BLACK);
            }
            t.setTextSize(20);
            t.setGravity(Gravity.CENTER);
            tabLayout.addView(t);
            // Width scales from a 1080-pixel design: on a 720-pixel screen, 720 * 250 / 1080 gives
            // 166 after integer division.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 250 / 1080, LinearLayout.LayoutParams.MATCH_PARENT);
            t.setLayoutParams(layoutParams);
            tabViews.add(t);
        }
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                resetTabColors();
                tabViews.get(position).setTextColor(Color.GREEN);
                // Scrolls the horizontal strip so the selected tab is visible.
                tabScroll.requestChildFocus(tabLayout, tabViews.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the tab count of 21, so every page stays alive instead of being rebuilt
        // on a swipe.
        viewPager.setOffscreenPageLimit(tabViews.size());
        for(int i=0;i<tabViews.size();i++){
            setTabClickListener(tabViews.get(i), i);
        }
    }
}
