/*
 * Shows a grid of activity cards that each open another screen, wiring the toolbar, labels, icons
 * and click listeners in init, which onCreate calls once inside a try block. On API 21 and above,
 * every label and the toolbar get the same transition name. Launches then go through
 * startActivityWithTransition, which animates the tapped card's label as a shared element; below
 * 21 the same targets open with a plain startActivity. One listener serves all cards and picks the
 * target by view id. The leave-application card is the only one whose visibility depends on a
 * stored preference, and the only launch that passes an extra.
 */
package delta.deltaihr.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;

public class ViewAllActivity extends AppCompatActivity {


    //all layout var
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;

    //all cardviews var
    public CardView cardHolidayList,cardCharCrty,cardDashSavingDetail,cardMyIncetive,cardMyLic,
                    cardViewAll,cardMyCalender,cardGradation,cardLearning,cardDashMyTrainingList,
            cardOverTime,cardSallerySlip,cardLeaveApp,cardKeizen;

    //label var
    public TextView lblHolidayList,lblCharacterCertificate,tvSavingDetail,lblMyCalendar,
            lblMyIncentive,lblMyLic,lblProductionAppraisal,lblSalarySlip,lblLeaveApplication,
            lblGradation,lblLearning,lblMyTrainingListViewAll,lblKeizen;
    //bundle var
    public Bundle bundle=null;

    /**
     * Created in init and read there only for the leave-menu flag.
     */
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from layout inflation or init is printed and reported to Crashlytics
        // instead of crashing the app, but it stops the remaining setup, so later views may be
        // left without images or listeners.
        try {
            setContentView(R.layout.activity_view_all);
            bundle = new Bundle();
            // getExtras returns null when the launching intent carries no extras, so the field can
            // be null after this line.
            bundle = getIntent().getExtras();
            init();

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Must run after setContentView, because every findViewById here looks up views in
     * activity_view_all; an id absent from that layout gives null and throws on first use, which
     * the catch in onCreate absorbs.
     */
    private void init() {
        prefManager = new PrefManager(this);
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        lblTootBarTiltle.setText("My Activities");

        setSupportActionBar(toolbar);

        cardHolidayList = findViewById(R.id.cardDashHolidayList);
        cardCharCrty = findViewById(R.id.cardDashCharCrty);
        cardDashSavingDetail = findViewById(R.id.cardDashSavingDetail);
        cardMyIncetive = findViewById(R.id.cardDashMyIncentive);
        cardMyLic = findViewById(R.id.cardDashMyLic);
        cardOverTime = findViewById(R.id.cardDashOverTime);
        cardSallerySlip = findViewById(R.id.cardDashSallerySlip);
        cardViewAll = findViewById(R.id.cardDashViewAll);
        cardMyCalender = findViewById(R.id.cardDashMyCalender);
        cardGradation = findViewById(R.id.cardDashMyGradation);
        cardLearning = findViewById(R.id.cardLearningViewAll);
        cardDashMyTrainingList = findViewById(R.id.cardDashMyTrainingList);
        cardLeaveApp = findViewById(R.id.cardDashLeaveApplication);
        cardKeizen = findViewById(R.id.cardDashKeizenSummary);

        lblHolidayList = findViewById(R.id.lblHolidayListViewAll);
        lblCharacterCertificate = findViewById(R.id.lblCharacterCertificateViewAll);
        tvSavingDetail = findViewById(R.id.tvSavingDetail);
        lblMyCalendar = findViewById(R.id.lblMyCalendarViewAll);
        lblMyIncentive = findViewById(R.id.lblMyIncentiveViewAll);
        lblMyLic = findViewById(R.id.lblMyLicViewAll);
        lblProductionAppraisal = findViewById(R.id.lblProductionAppraisalViewAll);
        lblSalarySlip = findViewById(R.id.lblSalarySlipViewAll);
        lblGradation = findViewById(R.id.lblMyGradationViewAll);
        lblLearning = findViewById(R.id.lblLearningViewAll);
        lblMyTrainingListViewAll = findViewById(R.id.lblMyTrainingListViewAll);
        lblLeaveApplication = findViewById(R.id.lblLeaveApplicationViewAll);
        lblKeizen = findViewById(R.id.lblKeizenSummaryViewAll);

        ImageView imgCalendar = findViewById(R.id.imgCalendar);
        ImageView imgCharacterCrty = findViewById(R.id.character_crty);
        ImageView imgGrade = findViewById(R.id.grade);
        ImageView imgHoliday = findViewById(R.id.holiday);
        ImageView imgInsentive = findViewById(R.id.insentive);
        ImageView imgLic = findViewById(R.id.lic);
        ImageView imgOt = findViewById(R.id.ot);
        ImageView imgSallerySleep = findViewById(R.id.sallery_sleep);
        ImageView imgKeizenSummary = findViewById(R.id.imgKeizenSummary);


        // setTransitionName and scene transitions exist only from API 21, so the shared-element
        // setup and the non-png drawables are confined to this branch; older devices get the _png
        // drawables instead.
        if(Build.VERSION.SDK_INT >= 21){
            // The toolbar and every label share the one transition_toolbar name, so
            // makeSceneTransitionAnimation pairs whichever label was tapped under that name, and
            // the opened screen needs a view with the same name to animate into.
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue value = new TypedValue();
            // Resolves the theme's selectableItemBackground attribute to a drawable resource id,
            // following references, so the back arrow shows the theme's standard pressed feedback.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
            imgBackToolBar.setBackgroundResource(value.resourceId);
            lblHolidayList.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblSalarySlip.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblCharacterCertificate.setTransitionName(getResources().getString(R.string.transition_toolbar));
            tvSavingDetail.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblMyLic.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblProductionAppraisal.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblMyIncentive.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblMyCalendar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblGradation.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblLearning.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblMyTrainingListViewAll.setTransitionName(getResources().getString(R.string.transition_toolbar));
            lblLeaveApplication.setTransitionName(getResources().getString(R.string.transition_toolbar));

            lblKeizen.setTransitionName(getResources().getString(R.string.transition_toolbar));

            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            imgCalendar.setImageResource(R.drawable.ic_calendar);
            imgCharacterCrty.setImageResource(R.drawable.ic_character_crty);
            imgGrade.setImageResource(R.drawable.ic_grade);
            imgHoliday.setImageResource(R.drawable.ic_holiday);
            imgInsentive.setImageResource(R.drawable.ic_insentive);
            imgLic.setImageResource(R.drawable.ic_lic);
            imgOt.setImageResource(R.drawable.ic_ot);
            imgSallerySleep.setImageResource(R.drawable.ic_sallery_sleep);
        }
        else {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            imgCalendar.setImageResource(R.drawable.ic_calendar_png);
            imgCharacterCrty.setImageResource(R.drawable.ic_character_crty_png);
            imgGrade.setImageResource(R.drawable.ic_grade_png);
            imgHoliday.setImageResource(R.drawable.ic_holiday_png);
            imgInsentive.setImageResource(R.drawable.ic_insentive_png);
            imgLic.setImageResource(R.drawable.ic_lic_png);
            imgOt.setImageResource(R.drawable.ic_ot_png);
            imgSallerySleep.setImageResource(R.drawable.ic_sallery_slp_png);

        }
        // The preference is compared as a string, so only the exact text "true" makes the card
        // visible; any other value leaves the visibility the layout gave it.
        if(prefManager.isShowApplyLeaveMenu().equals("true")){
            cardLeaveApp.setVisibility(View.VISIBLE);
        }

        //onclick
        imgBackToolBar.setOnClickListener(listenerImageNavigation);
        // All cards share listenerCardDash, which tells them apart by view id; a card attached
        // here whose id has no case in that switch does nothing when tapped.
        cardMyLic.setOnClickListener(listenerCardDash);
        cardHolidayList.setOnClickListener(listenerCardDash);
        cardCharCrty.setOnClickListener(listenerCardDash);
        cardDashSavingDetail.setOnClickListener(listenerCardDash);
        cardMyIncetive.setOnClickListener(listenerCardDash);
        cardOverTime.setOnClickListener(listenerCardDash);
        cardSallerySlip.setOnClickListener(listenerCardDash);
        cardMyCalender.setOnClickListener(listenerCardDash);
        cardGradation.setOnClickListener(listenerCardDash);
        cardLearning.setOnClickListener(listenerCardDash);
        cardDashMyTrainingList.setOnClickListener(listenerCardDash);
        cardLeaveApp.setOnClickListener(listenerCardDash);
        cardKeizen.setOnClickListener(listenerCardDash);
    }

    /**
     * ViewAllActivity.super targets AppCompatActivity's onBackPressed, so the toolbar arrow
     * bypasses this class's override and its supportFinishAfterTransition call, unlike the system
     * back key.
     */
    private View.OnClickListener listenerImageNavigation=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewAllActivity.super.onBackPressed();
        }
    };
    /**
     * Each case follows one pattern: on API 21 and above it launches through
     * startActivityWithTransition with the card's label as the shared view, otherwise it sends a
     * plain intent with no animation options. For example, a tap on cardDashMyLic on API 23 calls
     * startActivityWithTransition(this, lblMyLic, MyLicActivity.class).
     */
    private View.OnClickListener listenerCardDash=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id with no case below falls out of the switch without launching anything.
            switch (v.getId()){
                case R.id.cardDashHolidayList:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblHolidayList, HolidayListActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,HolidayListActivity.class));
                    }
                    break;
                case R.id.cardDashSallerySlip:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblSalarySlip, SallerySlipActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,SallerySlipActivity.class));
                    }
                    break;
                case R.id.cardDashOverTime:
                    if(Build.VERSION.SDK_INT >= 21){
                        // The overtime card uses lblProductionAppraisal as its shared view.
                        startActivityWithTransition(ViewAllActivity.this, lblProductionAppraisal, OverTimeActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,OverTimeActivity.class));
                    }
                    break;
                case R.id.cardDashMyLic:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblMyLic, MyLicActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,MyLicActivity.class));
                    }
                    break;
                case R.id.cardDashMyIncentive:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblMyIncentive, MyIncentiveActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,MyIncentiveActivity.class));
                    }
                    break;
                case R.id.cardDashSavingDetail:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, tvSavingDetail, SavingDetailActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,SavingDetailActivity.class));
                    }
                    break;
                case R.id.cardDashCharCrty:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblCharacterCertificate, CharacterCartyActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,CharacterCartyActivity.class));
                    }

                    break;
                case R.id.cardDashMyCalender:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblMyCalendar, CalendarActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,CalendarActivity.class));
                    }
                    break;
                case R.id.cardDashMyGradation:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblGradation, GradationActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,GradationActivity.class));
                    }
                    break;
                case R.id.cardLearningViewAll:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblLearning, VideoActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,VideoActivity.class));
                    }
                    break;

                case R.id.cardDashMyTrainingList:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblMyTrainingListViewAll, MyTrainingActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,MyTrainingActivity.class));
                    }
                    break;

                case R.id.cardDashLeaveApplication:
                    // Built inline rather than through startActivityWithTransition because that
                    // helper takes no extras; this local bundle shadows the activity's bundle
                    // field and carries Type = ApplyLeave to LeaveApplicationActivity.
                    if(Build.VERSION.SDK_INT >= 21){
                        Bundle bundle=new Bundle();
                        bundle.putString("Type", "ApplyLeave");
                        Intent intent=new Intent(ViewAllActivity.this,LeaveApplicationActivity.class);
                        intent.putExtras(bundle);
                        // Same shared-element options the helper builds, keyed by the leave
                        // label's transition name.
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(ViewAllActivity.this, lblLeaveApplication,
                                        ViewCompat.getTransitionName(lblLeaveApplication));
                        startActivity(intent, options.toBundle());
                    }
                    else {
                        // Below API 21 the same Type extra is sent, only without animation
                        // options.
                        Bundle bundle=new Bundle();
                        bundle.putString("Type", "ApplyLeave");
                        Intent intent=new Intent(ViewAllActivity.this,LeaveApplicationActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                    break;

                case R.id.cardDashKeizenSummary:
                    if(Build.VERSION.SDK_INT >= 21){
                        startActivityWithTransition(ViewAllActivity.this, lblKeizen, KaizenActivity.class);
                    }
                    else {
                        startActivity(new Intent(ViewAllActivity.this,KaizenActivity.class));
                    }
                    break;

            }
        }
    };

    /**
     * supportFinishAfterTransition plays the reverse shared-element transition on API 21 and above
     * and simply finishes the activity on older versions.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }


    /**
     * appContext only builds the Intent; the animation options always come from this activity, as
     * makeSceneTransitionAnimation needs an Activity. Any failure, such as a target not declared
     * in the manifest, is printed and reported to Crashlytics, and the current screen stays open.
     */
    public void startActivityWithTransition(Context appContext, View view, Class<?> clss) {
        try {
            Intent intent = new Intent(appContext, clss);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, view, ViewCompat.getTransitionName(view));
            startActivity(intent, options.toBundle());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }
}
