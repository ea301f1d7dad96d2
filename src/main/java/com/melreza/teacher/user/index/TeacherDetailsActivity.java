/*
 * Shows one teacher's profile, chosen by the teacherId extra of the starting intent. initView
 * binds the widgets and sets placeholder values, and initData sends a detail request and a credit
 * request. onResponseSuccess routes each reply by request id to bindDetail or bindCredit, which
 * fill the sections and hide empty ones. Until bindDetail stores teacherDetails, onClick ignores
 * taps; afterwards taps open the album, evaluations, share dialog, cover-photo dialog or a
 * full-screen avatar. Scrolling calls a, which fades in the top bar, and onActivityResult reloads
 * the cover after a photo change.
 */
package com.melreza.teacher.user.index;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvebex.library.bitmap.view.DisplayView;
import com.belvebex.library.http.HttpParams;
import com.belvebex.photoview.PhotoView;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.melreza.teacher.R;
import com.melreza.teacher.basis.ApiUrls;
import com.melreza.teacher.basis.BasisActivity;
import com.melreza.teacher.basis.BasisApp;
import com.melreza.teacher.bean.EvaluationListBean;
import com.melreza.teacher.bean.PhotoItemBean;
import com.melreza.teacher.bean.TeacherDetailsBean;
import com.melreza.teacher.user.album.AlbumActivity;
import com.melreza.teacher.user.evaluation.EvaluationActivity;
import com.melreza.teacher.user.index.photo.PhotoDialog;
import com.melreza.teacher.user.setting.feature.FeatureListAdapter;
import com.melreza.teacher.widget.AlignLayout;
import com.melreza.teacher.widget.InfoProgress;
import com.melreza.teacher.widget.LayoutListView;
import com.melreza.teacher.widget.ScheduleView;
import com.melreza.teacher.widget.ShareDialog;
import com.melreza.teacher.widget.StarBar;

public class TeacherDetailsActivity extends BasisActivity implements View.OnClickListener, ParallaxScrollView.a_2{

	/**
	 * Request id of the detail call; onActivityResult also handles it as the request code whose
	 * result carries a new cover photo.
	 */
	private static final int REQUEST_DETAIL = 1;
	/**
	 * Request id of the credit call; its reply is cast to EvaluationListBean.
	 */
	private static final int REQUEST_CREDIT = 2;
	
	private View shareView;
	private ImageView photoImage;
	private ImageView avatarImage;
	private TextView nameText;
	private ImageView sexImage;
	private StarBar starBar;
	private TextView scoreText;
	private TextView distanceText;
	private TextView mottoText;
	
	private InfoProgress numberProgress;
	private InfoProgress cumulativeProgress;
	private InfoProgress favorableProgress;
	private AlignLayout certificateLayout;
	private TextView seniorityText;
	private TextView identityText;
	private TextView educationText;
	private TextView collegeText;
	private TextView professionalText;
	private TextView subjectNameText;
	private TextView subjectText;
	private TextView teachWayText;
	private TextView teachAreaNameText;
	private TextView teachAreaText;
	private TextView teachCostText;
	private ScheduleView scheduleView;
	
	private View addressLayout;
	private ImageView mapImage;
	private TextView addressText;
	
	private View albumLayout;
	
	/**
	 * Four fixed thumbnail slots: slot n is filled only when the photo list has at least n items,
	 * and a tap on it opens the album at index n-1.
	 */
	private ImageView albumPhoto1Image;
	private ImageView albumPhoto2Image;
	private ImageView albumPhoto3Image;
	private ImageView albumPhoto4Image;
	
	private View featureLayout;
	private AlignLayout featureList;
	private View pastLayout;
	private LayoutListView pastList;
	private View achievementLayout;
	private LayoutListView achievementList;
	private View descriptionLayout;
	private TextView descriptionText;
	private View introLayout;
	private WebView introWebView;
	private View creditLayout;
	private LayoutListView creditList;

	/**
	 * Full-screen avatar overlay; while it is visible, back hides it instead of leaving the
	 * screen.
	 */
	View largeAvatarLayout;
	PhotoView largeAvatarView;
	
	View loadingLayout;

	private ParallaxScrollView scrollView;
	private View topBarLayout;
	private TextView topBarTitleText;
	private View contentLayout;
	/**
	 * One drawable is reused on every scroll update; a changes its alpha and sets it again as the
	 * top bar background.
	 */
	private Drawable topBarBackground;
	
	private ShareDialog shareDialog;
	
	/**
	 * Null until the detail reply arrives; onClick and onActivityResult check it before reading
	 * it.
	 */
	private TeacherDetailsBean teacherDetails;
	
	@Override
	public void initView() {
		super.initView();
		setContentView(R.layout.activity_teacher_details);
		setTitle("详情");
		showBackButton();
		
		shareView = findViewById(R.id.iv_share);
		photoImage = (ImageView) findViewById(R.id.iv_photo);
		// The cover spans the screen's short side and is half as tall, so 1080 gives 1080x540;
		// bindDetail and onActivityResult request the image at this same size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BasisApp.screenShortSide, BasisApp.screenShortSide/2);
		photoImage.setLayoutParams(params);
		avatarImage = (ImageView) findViewById(R.id.iv_avatar);
		avatarImage.setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.tv_name);
		sexImage = (ImageView) findViewById(R.id.iv_sex);
		starBar = (StarBar) findViewById(R.id.starbar);
		scoreText = (TextView) findViewById(R.id.tv_score);
		distanceText = (TextView) findViewById(R.id.tv_distance);
		mottoText = (TextView) findViewById(R.id.tv_motto);
		
		// Each counter starts full with a zero label; bindDetail later replaces the text of the
		// first two and only the progress of the favorable one.
		numberProgress = (InfoProgress) findViewById(R.id.progress_number);
		numberProgress.setColors(0xff89909a, 0xffffffff, 0xff89909a);
		numberProgress.setProgressNow(100);
		numberProgress.setText("0");
		cumulativeProgress = (InfoProgress) findViewById(R.id.progress_cumulative);
		cumulativeProgress.setColors(0xff89909a, 0xffffffff, 0xff89909a);
		cumulativeProgress.setProgressNow(100);
		cumulativeProgress.setText("0");
		favorableProgress = (InfoProgress) findViewById(R.id.progress_favorable);
		favorableProgress.setColors(0xff89909a, getResources().getColor(R.color.color_C), 0xfffd6e22);
		favorableProgress.setProgressNow(100);
		favorableProgress.setText("0%");
		// Tapping the favorable counter opens the evaluations, just like the credit link.
		favorableProgress.setOnClickListener(this);
		certificateLayout = (AlignLayout) findViewById(R.id.alignlayout_certificate);
		seniorityText = (TextView) findViewById(R.id.tv_seniority);
		identityText = (TextView) findViewById(R.id.tv_identity);
		educationText = (TextView) findViewById(R.id.tv_education);
		collegeText = (TextView) findViewById(R.id.tv_college);
		professionalText = (TextView) findViewById(R.id.tv_professional);
		subjectNameText = (TextView) findViewById(R.id.tv_subject_name);
		subjectText = (TextView) findViewById(R.id.tv_subject);
		teachWayText = (TextView) findViewById(R.id.tv_teach_way);
		teachAreaNameText = (TextView) findViewById(R.id.tv_teach_area_name);
		teachAreaText = (TextView) findViewById(R.id.tv_teach_area);
		teachCostText = (TextView) findViewById(R.id.tv_teach_cost);
		scheduleView = (ScheduleView) findViewById(R.id.scheduleview);
		// The schedule is display only here; bindDetail fills it from the time list.
		scheduleView.setEditable(false);
		
		addressLayout = findViewById(R.id.ll_address);
		mapImage = (ImageView) findViewById(R.id.iv_map);
		addressText = (TextView) findViewById(R.id.tv_address);
		
		albumLayout = findViewById(R.id.ll_album);
		
		albumPhoto1Image = (ImageView) findViewById(R.id.iv_album_photo1);
		albumPhoto2Image = (ImageView) findViewById(R.id.iv_album_photo2);
		albumPhoto3Image = (ImageView) findViewById(R.id.iv_album_photo3);
		albumPhoto4Image = (ImageView) findViewById(R.id.iv_album_photo4);
		findViewById(R.id.tv_album).setOnClickListener(this);
		
		featureLayout = findViewById(R.id.ll_feature);
		featureList = (AlignLayout) findViewById(R.id.alignlayout);
		pastLayout = findViewById(R.id.ll_past);
		pastList = (LayoutListView) findViewById(R.id.layoutlistview_past);
		achievementLayout = findViewById(R.id.ll_achievements);
		achievementList = (LayoutListView) findViewById(R.id.layoutlistview_achievements);
		descriptionLayout = findViewById(R.id.ll_description);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		introLayout = findViewById(R.id.ll_intro);
		introWebView = (WebView) findViewById(R.id.webview_intro);
		// A WebViewClient makes link loads stay inside this WebView instead of being handed to
		// another app.
		introWebView.setWebChromeClient(new WebChromeClient());
		introWebView.setWebViewClient(new WebViewClient());
		creditLayout = findViewById(R.id.ll_credit);
		creditList = (LayoutListView) findViewById(R.id.layoutlistview_credit);
		findViewById(R.id.tv_credit).setOnClickListener(this);
		
		largeAvatarLayout = findViewById(R.id.fl_large_avatar);
		largeAvatarView = (PhotoView) findViewById(R.id.iv_large_avatar);
		largeAvatarView.setOnViewTapListener(new TeacherPhotoTapListener(this));
		
		loadingLayout = findViewById(R.id.fl_loading);

		scrollView = (ParallaxScrollView) findViewById(R.id.scrollview);
		// Scroll updates arrive in this activity's a method.
		scrollView.setOnScrollListener(this);
		topBarLayout = findViewById(R.id.ll_topbar);
		topBarTitleText = (TextView) findViewById(R.id.tv_topbar_title);
		contentLayout = findViewById(R.id.ll_content);
		topBarBackground = getResources().getDrawable(R.drawable.bg_top_bar);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras there is no teacher id, so the screen closes without sending any request.
		if(extras == null){
			finish();
		}else{
			String teacherId = extras.getString("teacherId");
			// Only when the teacher shown is the logged-in user is the cover tappable and the
			// share button visible and clickable.
			if(BasisApp.loginBean != null && teacherId.equals(BasisApp.loginBean.getUserInfo().getId())){
				photoImage.setOnClickListener(this);
				shareView.setVisibility(View.VISIBLE);
				shareView.setOnClickListener(this);
			}
			else{
				// INVISIBLE keeps the button's space in the bar, and the listener is cleared so
				// the hidden view ignores taps.
				shareView.setVisibility(View.INVISIBLE);
				shareView.setOnClickListener(null);
			}
			// Created here because onClick and onActivityResult both use it once data has arrived.
			shareDialog = new ShareDialog(this);
			HttpParams params = new HttpParams();
			params.put("teacher_id", teacherId);
			// Location is sent as longitude, then latitude, joined by a comma, for example
			// 116.4,39.9.
			params.put("xy", BasisApp.locationHelper.getLongitude() + "," + BasisApp.locationHelper.getLatitude());
			request("http://api.tutor.example/teacher/detail", params, TeacherDetailsBean.class, REQUEST_DETAIL);
			
			HttpParams creditParams = new HttpParams();
			creditParams.put("teacher_id", teacherId);
			creditParams.put("page", 1);
			// Asks for the first page with a page size of 3; the credit link opens the full
			// evaluation list.
			creditParams.put("pagesize", "3");
			request("http://api.tutor.example/comment/teacher_credit", creditParams, EvaluationListBean.class, REQUEST_CREDIT);
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch below reads teacherDetails, so taps before the detail reply do nothing.
		if(teacherDetails == null){
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_photo:
			showPhotoDialog();
			break;
		case R.id.iv_avatar:
			showLargeAvatar();
			break;
		case R.id.iv_share:
			shareDialog.setShareInfo(teacherDetails.getShareInfo());
			shareDialog.show();
			break;
		// The index is the thumbnail's position in the photo list, sent together with the whole
		// list.
		case R.id.iv_album_photo1:
			intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("index", 0);
			intent.putExtra("album", teacherDetails.getPhotoList());
			startActivity(intent);
			break;
		case R.id.iv_album_photo2:
			intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("index", 1);
			intent.putExtra("album", teacherDetails.getPhotoList());
			startActivity(intent);
			break;
		case R.id.iv_album_photo3:
			intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("index", 2);
			intent.putExtra("album", teacherDetails.getPhotoList());
			startActivity(intent);
			break;
		case R.id.iv_album_photo4:
			intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("index", 3);
			intent.putExtra("album", teacherDetails.getPhotoList());
			startActivity(intent);
			break;
		// The album link sends only the list, with no index extra.
		case R.id.tv_album:
			intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("album", teacherDetails.getPhotoList());
			startActivity(intent);
			break;
		case R.id.tv_credit:
			intent = new Intent(this, EvaluationActivity.class);
			intent.putExtra("teacherId", teacherDetails.getId());
			startActivity(intent);
			break;
		case R.id.progress_favorable:
			intent = new Intent(this, EvaluationActivity.class);
			intent.putExtra("teacherId", teacherDetails.getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void showPhotoDialog(){
		// The dialog gets a change-photo listener bound to this activity.
		new PhotoDialog(this, new ChangePhotoListener(this)).show();
	}
	
	private void showLargeAvatar(){
		largeAvatarLayout.setVisibility(View.VISIBLE);
		// Zoom is turned off; this overlay loads getImage as is, while bindDetail passes it
		// through ApiUrls.getImageUrl for the small avatar.
		largeAvatarView.setZoomable(false);
		DisplayView displayView = new DisplayView(largeAvatarView, teacherDetails.getImage());
		displayView.setOnBitmapListener(new PhotoLoadListener(this));
		BasisApp.bitmapHandler.loadBitmap(displayView);
	}

	@Override
	public void onResponseSuccess(int requestId, Object object) {
		// Each cast must match the bean class passed to request for the same request id.
		switch (requestId) {
		case REQUEST_DETAIL:
			bindDetail((TeacherDetailsBean)object);
			break;
		case REQUEST_CREDIT:
			bindCredit((EvaluationListBean)object);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores the bean for later taps and fills the page top to bottom; each optional section is
	 * set to VISIBLE or GONE on every call, so a second call can also bring back a section it hid
	 * before.
	 */
	private void bindDetail(TeacherDetailsBean teacherDetails){
		this.teacherDetails = teacherDetails;

		// 个人封面
		DisplayView displayView = new DisplayView(photoImage, ApiUrls.buildImageUrl(this.teacherDetails.getShowPhoto(), BasisApp.screenShortSide, BasisApp.screenShortSide/2));
		// Each image load sets a loading and a failure drawable, so the view is never left blank
		// while the bitmap loads or after it fails.
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		// 个人头像
		displayView = new DisplayView(avatarImage, ApiUrls.getImageUrl(this.teacherDetails.getImage()));
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		// 个人名称
		nameText.setText(this.teacherDetails.getShowName());
		// 个人性别
		if(this.teacherDetails.getSex() == 1){
			// Only sex 1 gets the male icon; any other value, including 0, gets the female one.
			sexImage.setImageResource(R.drawable.ic_index_man);
		}else{
			sexImage.setImageResource(R.drawable.ic_index_woman);
		}
		// 个人星级
		starBar.setStarScore(this.teacherDetails.getAvgScore());
		// 个人评分
		scoreText.setText(String.valueOf(this.teacherDetails.getAvgScore()));
		// 个人距离
		distanceText.setText(this.teacherDetails.getDistance());
		// 个人格言
		mottoText.setText(this.teacherDetails.getMotto());
		
		// 个人学生数
		numberProgress.setText(this.teacherDetails.getStudentCount());
		// 个人课时数
		cumulativeProgress.setText(this.teacherDetails.getClassHour());
		// 个人好评度
		favorableProgress.setProgress(this.teacherDetails.getGoodRate());
		
		// 个人证书
		certificateLayout.setAdapter(new CertificateAdapter(this, this.teacherDetails.getCertificateList()));
		
		// Two-character labels are padded with spaces so their colons line up with the
		// four-character labels.
		seniorityText.setText("教        龄:" + this.teacherDetails.getSeniorityName());
		identityText.setText("教师身份:" + this.teacherDetails.getIdentityName());
		educationText.setText("最高学历:" + this.teacherDetails.getEducationName());
		collegeText.setText("院        校:" + this.teacherDetails.getSchoolName());
		professionalText.setText("所学专业:" + this.teacherDetails.getProfessionalName());
		subjectNameText.setText("授课科目:");
		subjectText.setText(this.teacherDetails.getSubjectName());
		teachWayText.setText("授课方式:" + this.teacherDetails.getTeachWayName());
		teachAreaNameText.setText("授课区域:");
		teachAreaText.setText(this.teacherDetails.getTeachAreaName());
		SpannableStringBuilder priceSsb = new SpannableStringBuilder();
		priceSsb.append("课时费用:");
		// The span starts right after the label, so only the price range is colored; with min 100
		// and max 200 the colored part is "100~200" followed by the unit.
		int start = priceSsb.length();
		priceSsb.append(this.teacherDetails.getMinPrice() + "~" + this.teacherDetails.getMaxPrice() + "元/小时");
		priceSsb.setSpan(new ForegroundColorSpan(0xfffd6e22), start, priceSsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		teachCostText.setText(priceSsb);
		
		// 个人时间
		scheduleView.setTime(this.teacherDetails.getTimeList());
		
		// An empty or null address hides the address section, yet the map and the text below are
		// still bound.
		if(TextUtils.isEmpty(this.teacherDetails.getAddress())){
			addressLayout.setVisibility(View.GONE);
		}else{
			addressLayout.setVisibility(View.VISIBLE);
		}
		// The map image loads whether or not the section is visible.
		displayView = new DisplayView(mapImage, this.teacherDetails.getMapImage());
		displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
		displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
		BasisApp.bitmapHandler.loadBitmap(displayView);
		SpannableStringBuilder addressSsb = new SpannableStringBuilder();
		addressSsb.append("地址：");
		// The span covers only the label; an EXCLUSIVE_EXCLUSIVE span does not grow when text is
		// appended at its end, so the address keeps the default color.
		addressSsb.setSpan(new ForegroundColorSpan(0xff030303), 0, addressSsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(TextUtils.isEmpty(this.teacherDetails.getAddress())){
			addressSsb.append("暂无");
		}else{
			addressSsb.append(this.teacherDetails.getAddress());
		}
		addressText.setText(addressSsb);
		
		// 个人相册
		if(this.teacherDetails.getPhotoList() != null && this.teacherDetails.getPhotoList().size() > 0){
			albumLayout.setVisibility(View.VISIBLE);
			
			// Slot n is filled only when the list has more than n-1 items; with 2 photos, slots 1
			// and 2 load and slots 3 and 4 are emptied.
			if(this.teacherDetails.getPhotoList().size() > 0){
				PhotoItemBean bean = this.teacherDetails.getPhotoList().get(0);
				albumPhoto1Image.setVisibility(View.VISIBLE);
				// Thumbnails are requested at a quarter of the short side, so 1080 gives 270x270.
				BasisApp.bitmapHandler.loadBitmap(new DisplayView(albumPhoto1Image, ApiUrls.buildImageUrl(bean.getFileUrl(), BasisApp.screenShortSide/4, BasisApp.screenShortSide/4)));
				albumPhoto1Image.setOnClickListener(this);
			}else{
				// INVISIBLE keeps the row's layout, and removing the listener stops an empty slot
				// from opening the album at an index that is not in the list.
				albumPhoto1Image.setVisibility(View.INVISIBLE);
				albumPhoto1Image.setOnClickListener(null);
			}
			if(this.teacherDetails.getPhotoList().size() > 1){
				PhotoItemBean bean = this.teacherDetails.getPhotoList().get(1);
				albumPhoto2Image.setVisibility(View.VISIBLE);
				BasisApp.bitmapHandler.loadBitmap(new DisplayView(albumPhoto2Image, ApiUrls.buildImageUrl(bean.getFileUrl(), BasisApp.screenShortSide/4, BasisApp.screenShortSide/4)));
				albumPhoto2Image.setOnClickListener(this);
			}else{
				albumPhoto2Image.setVisibility(View.INVISIBLE);
				albumPhoto2Image.setOnClickListener(null);
			}
			if(this.teacherDetails.getPhotoList().size() > 2){
				PhotoItemBean bean = this.teacherDetails.getPhotoList().get(2);
				albumPhoto3Image.setVisibility(View.VISIBLE);
				BasisApp.bitmapHandler.loadBitmap(new DisplayView(albumPhoto3Image, ApiUrls.buildImageUrl(bean.getFileUrl(), BasisApp.screenShortSide/4, BasisApp.screenShortSide/4)));
				albumPhoto3Image.setOnClickListener(this);
			}else{
				albumPhoto3Image.setVisibility(View.INVISIBLE);
				albumPhoto3Image.setOnClickListener(null);
			}
			if(this.teacherDetails.getPhotoList().size() > 3){
				PhotoItemBean bean = this.teacherDetails.getPhotoList().get(3);
				albumPhoto4Image.setVisibility(View.VISIBLE);
				BasisApp.bitmapHandler.loadBitmap(new DisplayView(albumPhoto4Image, ApiUrls.buildImageUrl(bean.getFileUrl(), BasisApp.screenShortSide/4, BasisApp.screenShortSide/4)));
				albumPhoto4Image.setOnClickListener(this);
			}else{
				albumPhoto4Image.setVisibility(View.INVISIBLE);
				albumPhoto4Image.setOnClickListener(null);
			}
		}else{
			albumLayout.setVisibility(View.GONE);
		}
		
		// 摘要特色
		if(this.teacherDetails.getFeatureList() != null && this.teacherDetails.getFeatureList().size() > 0){
			featureLayout.setVisibility(View.VISIBLE);
			featureList.setAdapter(new FeatureListAdapter(this, this.teacherDetails.getFeatureList()));
		}else{
			featureLayout.setVisibility(View.GONE);
		}
		
		if(this.teacherDetails.getPastList() != null && this.teacherDetails.getPastList().size() > 0){
			pastLayout.setVisibility(View.VISIBLE);
			pastList.setAdapter(new PastAdapter(this, this.teacherDetails.getPastList()));
		}else{
			pastLayout.setVisibility(View.GONE);
		}
		
		if(this.teacherDetails.getAchievementList() != null && this.teacherDetails.getAchievementList().size() > 0){
			achievementLayout.setVisibility(View.VISIBLE);
			achievementList.setAdapter(new AchievementAdapter(this, this.teacherDetails.getAchievementList()));
		}else{
			achievementLayout.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(this.teacherDetails.getDescription())){
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionText.setText(this.teacherDetails.getDescription());
		}else{
			descriptionLayout.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(this.teacherDetails.getIntro())){
			introLayout.setVisibility(View.VISIBLE);
			// The HTML string is loaded with no base URL or history URL, so relative links in it
			// have nothing to resolve against.
			introWebView.loadDataWithBaseURL(null, this.teacherDetails.getIntro(), "text/html", "UTF-8", null);
			introWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// Scripts in the intro HTML do not run, and a color of 0 makes the WebView background
			// transparent so the section background shows through.
			introWebView.getSettings().setJavaScriptEnabled(false);
			introWebView.setBackgroundColor(0);
		}else{
			introLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the credit section only when the reply has at least one evaluation; the adapter gets
	 * the whole bean, not just the list.
	 */
	private void bindCredit(EvaluationListBean bean){
		if(bean.getList() != null && bean.getList().size() > 0){
			creditLayout.setVisibility(View.VISIBLE);
			creditList.setAdapter(new EvaluationAdapter(this, bean));
		}else{
			creditLayout.setVisibility(View.GONE);
		}
	}

	// Fades in the top bar once the content scrolls under it
	@Override
	public void a(int dx, int dy, int oldl, int oldt) {
		int alpha = 255;
		// localA is how far the content top sits below the bar bottom, and localB is the bar
		// height; the fade starts once dy passes localA and is complete one bar height later.
		int localA = contentLayout.getTop() - topBarLayout.getBottom();
		int localB = topBarLayout.getBottom() - topBarLayout.getTop();
		if(dy - localA > 0){
			// With localA 200 and localB 100, dy 250 gives (50/100)*255 = 127, and dy 350 gives
			// 382, which is clamped to 255.
			alpha = (int) ((double)(dy-localA)/localB * 255);
			alpha = alpha <= 255 ? alpha : 255;
			topBarTitleText.setVisibility(View.VISIBLE);
			topBarBackground.setAlpha(alpha);
			topBarLayout.setBackgroundDrawable(topBarBackground);
		}else{
			// At or above the threshold, the title is hidden and the background is fully
			// transparent.
			topBarTitleText.setVisibility(View.INVISIBLE);
			topBarBackground.setAlpha(0);
			topBarLayout.setBackgroundDrawable(topBarBackground);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the large avatar overlay and only leaves the screen when the overlay
		// is not shown.
		if(largeAvatarLayout.getVisibility() == View.VISIBLE){
			largeAvatarLayout.setVisibility(View.GONE);
		}else{
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_DETAIL:
			// The cover is replaced only on RESULT_OK with data present and after the detail
			// reply, since the new photo path is stored back into teacherDetails before it is
			// loaded.
			if(resultCode == RESULT_OK && data != null && teacherDetails != null){
				teacherDetails.setShowPhoto(data.getStringExtra("photo"));
				DisplayView displayView = new DisplayView(photoImage, ApiUrls.buildImageUrl(teacherDetails.getShowPhoto(), BasisApp.screenShortSide, BasisApp.screenShortSide/2));
				displayView.setLoadingDrawable(ApiUrls.getDefaultAvatar(this));
				displayView.setFailureDrawable(ApiUrls.getPlaceholderAvatar(this));
				BasisApp.bitmapHandler.loadBitmap(displayView);
			}
			break;

		default:
			// Any other request code goes to the share dialog first, then to the base class.
			shareDialog.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
}
