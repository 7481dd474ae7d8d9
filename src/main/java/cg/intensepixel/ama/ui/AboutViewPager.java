/*
 * Shows a full-screen slideshow of three images with dot indicators and next and finish buttons.
 * onCreate binds the views, attaches the SlideAdapter and registers this object as both listeners.
 * setupDots then builds one dot per slide. onPageSelected keeps the highlighted dot and the button
 * visibility in step with the index it receives. Finishing or pressing back records that the
 * slides were shown, then opens login if no phone is stored and the main screen otherwise.
 */
package cg.intensepixel.ama.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cg.intensepixel.ama.MainActivity;
import cg.intensepixel.ama.tools.PreferenceStore;
import cg.intensepixel.ama.ui.adapter.SlideAdapter;
import cg.intensepixel.niochi.R;

public class AboutViewPager extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private SlideAdapter slideAdapter;
    private ImageButton nextButton, finishButton;
    private int[] slideImages = new int[]{R.mipmap.slide_a, R.mipmap.slideb, R.mipmap.slidec};

    private ImageView[] dotViews;
    private int dotCount;
    private LinearLayout dotsLayout;

    /**
     * Needs slideAdapter and dotsLayout to be set first, because dotCount comes from
     * slideAdapter.getCount() and the dots are added to dotsLayout. It expects at least one slide,
     * since dot 0 is marked selected to match the starting item 0.
     */
    private void setupDots() {
        dotCount = slideAdapter.getCount();
        dotViews = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            dotsLayout.addView(dotViews[i], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * The slideshow is marked as seen before leaving, which lets SplashActivity's isSlideShown
     * check route past it later. finish drops this screen from the back stack.
     */
    private void navigateToMain() {
        PreferenceStore.markSlideShown(getApplicationContext());
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private void navigateToLogin() {
        PreferenceStore.markSlideShown(getApplicationContext());
        Intent mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Every dot is reset and only dot i is highlighted. With three slides, i = 2 gives pos 3,
     * which equals dotCount, so next is hidden and finish is shown; i = 0 or 1 shows next and
     * hides finish.
     */
    @Override
    public void onPageSelected(int i) {
        for (int j = 0; j < dotCount; j++) {
            dotViews[j].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        int pos = i + 1;
        if (pos == dotCount) {
            nextButton.setVisibility(View.GONE);
            finishButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.GONE);
        }
    }

    /**
     * Back does not return to an earlier screen; it acts like finish and picks login when no phone
     * is stored.
     */
    @Override
    public void onBackPressed() {
        if (!PreferenceStore.hasPhone(getApplicationContext())) {
            navigateToLogin();
        } else {
            navigateToMain();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Moves forward one slide, for example from index 0 to 1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() < dotCount ? viewPager.getCurrentItem() + 1 : 0);
                break;
            case R.id.btn_finish:
                if (!PreferenceStore.hasPhone(getApplicationContext())) {
                    navigateToLogin();
                } else {
                    navigateToMain();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flags are requested before super.onCreate and
        // setContentView, because a window feature cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_viewpager);

        viewPager = (ViewPager) findViewById(R.id.pager_introduction);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        finishButton = (ImageButton) findViewById(R.id.btn_finish);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        nextButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        slideAdapter = new SlideAdapter(this, slideImages);
        viewPager.setAdapter(slideAdapter);

        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);
        setupDots();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
