/*
 * Builds image URLs on the CDN host and hands them to Universal Image Loader, each with a
 * DisplayImageOptions chosen for its use. Most display methods append a size suffix made by
 * filling BASE_ALBUM_CDN_SUFFIX with a height and then a width. These are either raw pixel values
 * from the caller or dp values converted through CommonUtils.dip2px. A few methods send the bare
 * host-plus-path URL. The options objects are built once at class load and differ in placeholder
 * drawable, rounding, circle post-processing and scale type.
 */
package com.drarevia.property.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.api.API;

public class AlbumDisplayUtils {
	//"@1e_1c_0o_0l_60h_60w_60q.jpg
	private static final String BASE_ALBUM_CDN_SUFFIX = "@1e_1c_0o_0l_%sh_%sw_60q.jpg";
	/**
	 * Captured once when the class loads, and used by every dp conversion inside the methods
	 * below. The option builders call DrareViaApplication.getInstance() again for their own corner
	 * radii.
	 */
	private static Context context = DrareViaApplication.getInstance();
    public static String getAvatarUri(String url, float dp){
        String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, CommonUtils.dip2px(context,dp), CommonUtils.dip2px(context,dp));
        String storeAddress = API.API_CDN_HOST_ADDRESS + "/" + url + dpVetex;
        // Every URL builder in this class logs the full address at debug level under the tag
        // "ImagePath : ".
        Log.d("ImagePath : ", storeAddress);
        return storeAddress;
    }
	/**
	 * 头像图片UniversalImageLoader的options
	 */
	private static DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnLoading(R.drawable.default_avatar).build();

	/**
	 * 圆形图片UniversalImageLoader的options
	 */
	private static DisplayImageOptions circleImageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnLoading(R.drawable.default_avatar).build();

	/**
	 * shopImageOptions
	 */
	private static DisplayImageOptions shopImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_shop_img)
			.showImageForEmptyUri(R.drawable.default_shop_img)
			.showImageOnFail(R.drawable.default_shop_img).cacheInMemory(true)
			.cacheOnDisk(true).build();

	/**
	 * 公告图片UniversalImageLoader的options
	 */
	private static DisplayImageOptions noticeImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_banner_image)
			.showImageForEmptyUri(R.drawable.default_banner_image)
			.showImageOnFail(R.drawable.default_banner_image).cacheInMemory(true)
			.cacheOnDisk(true).build();

	/**
	 * communityImageOptions
	 */
	private static DisplayImageOptions communityImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_community_image)
			.showImageForEmptyUri(R.drawable.default_community_image)
			.showImageOnFail(R.drawable.default_community_image)
			.displayer(new RoundedBitmapDisplayer(CommonUtils.dip2px(DrareViaApplication.getInstance(), 6))) // round corner 6dp
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true)
			.cacheOnDisk(true).build();

	/**
	 * roundImageOptions
	 */
	private static DisplayImageOptions roundImageOptions = new DisplayImageOptions.Builder()
			.displayer(new RoundedBitmapDisplayer(CommonUtils.dip2px(DrareViaApplication.getInstance(), 6))) // round corner 6dp
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).cacheInMemory(true)
			.cacheOnDisk(true).build();

	/**
	 * liveImageOptions
	 */
	private static DisplayImageOptions liveImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_convenience_image)
			.showImageForEmptyUri(R.drawable.default_convenience_image)
			.showImageOnFail(R.drawable.default_convenience_image).cacheInMemory(true)
				.cacheOnDisk(true).build();

	/**
	 * recommendImageOptions
	 */
	private static DisplayImageOptions recommendImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_community_image)
			.showImageForEmptyUri(R.drawable.default_community_image)
			.showImageOnFail(R.drawable.default_community_image)
			.displayer(new FlexibleRoundedBitmapDisplayer(CommonUtils.dip2px(DrareViaApplication.getInstance(), 8), 3)) // round corner 8dp
			.cacheInMemory(true)
			.cacheOnDisk(true).build();


	/**
	 * Shared by the banner, server and sized-banner methods. ImageScaleType.NONE keeps the decoded
	 * bitmap at its original size instead of subsampling it to fit the view.
	 */
	private static DisplayImageOptions scaleBannerImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_convenience_image)
			.showImageForEmptyUri(R.drawable.default_convenience_image)
			.showImageOnFail(R.drawable.default_convenience_image).imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
				.cacheOnDisk(true).build();

	/**
	 * Uses the same shop placeholders as shopImageOptions but adds ImageScaleType.NONE. Only
	 * displayAvatarAlbumFromREN uses it.
	 */
	private static DisplayImageOptions scaleshopImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_shop_img)
			.showImageForEmptyUri(R.drawable.default_shop_img)
			.showImageOnFail(R.drawable.default_shop_img).imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
			.cacheOnDisk(true).build();



	/**
	 * The only options here with a post-processor. CircleBitmapProcessor runs on each loaded
	 * bitmap before it is displayed. Used by displayAvatarAlbumFromPRO.
	 */
	private static DisplayImageOptions avatarProImageOptions = new DisplayImageOptions.Builder()
			.postProcessor(new CircleBitmapProcessor())
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnFail(R.drawable.default_avatar)
			.showImageForEmptyUri(R.drawable.default_avatar)
			.showImageOnLoading(R.drawable.default_avatar).build();
	/**
	 * 从CDN显示头像图片
	 * @param imageView
	 * @param uri
	 */
	public static void displayAvatarAlbumFromCDN(ImageView imageView, String uri, float dp){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, CommonUtils.dip2px(context,dp), CommonUtils.dip2px(context,dp));
		// The path is joined to the host with a single slash, so a uri that already starts with
		// "/" produces a double slash in the address.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		// The size is part of the URL, so each requested size is fetched and cached as a separate
		// image.
		ImageLoader.getInstance().displayImage(storeAddress, imageView, avatarImageOptions);
	}
	/**
	 * 比较特殊的加载图片的方式
	 */
	public static void displayAvatarAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		// Height and width are used as given, with no dp conversion. For example, height 200 and
		// width 300 end the URL in "@1e_1c_0o_0l_200h_300w_60q.jpg".
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		// No options are passed, so the ImageLoader's configured defaults decide placeholders and
		// caching.
		ImageLoader.getInstance().displayImage(storeAddress, imageView);
	}
	/**
	 * 从CDN显示重要图片
	 * @param imageView
	 * @param uri
	 */
	public static void displayAvatarAlbumFromREN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		// Same URL shape as the int overload of displayAvatarAlbumFromCDN, but loaded with the
		// unscaled shop placeholders.
		ImageLoader.getInstance().displayImage(storeAddress, imageView, scaleshopImageOptions);
	}


	/**
	 * 从CDN显示edit
	 * @param imageView
	 * @param uri
	 */
	public static void displayAvatarAlbumFromPRO(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		// Sized URL loaded with the circle post-processor options.
		ImageLoader.getInstance().displayImage(storeAddress, imageView, avatarProImageOptions);
	}

	/**
	 * 从CDN显示banner
	 * @param imageView
	 * @param uri
	 */
	public static void displayAvatarAlbumFromBANNER(ImageView imageView, String uri, int height, int width){
		// No size suffix is appended here. scaleBannerImageOptions then decodes the bitmap without
		// scaling.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, scaleBannerImageOptions);
	}


	public static void displayAlbumFromServer(ImageView imageView, String uri){
		// Same URL and options as displayAvatarAlbumFromBANNER, but takes no size arguments.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, scaleBannerImageOptions);
	}

	/**
	 * 从本地显示头像图片
	 * @param imageView
	 * @param uri
	 */
	public static void displayLocalAvatarAlbum(ImageView imageView, String uri){
		ImageLoader.getInstance().displayImage(uri, imageView, avatarImageOptions);
	}

	/**
	 * 从CDN显示圆形图片
	 * @param imageView
	 * @param uri
	 */
	public static void displayCircleAlbumFromCDN(ImageView imageView, String uri, float dp){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, CommonUtils.dip2px(context,dp), CommonUtils.dip2px(context,dp));
		// Square dp-based size, the same as displayAvatarAlbumFromCDN, but loaded with
		// circleImageOptions.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, circleImageOptions);
	}

	/**
	 * 从CDN显示商家列表图
	 * @param imageView
	 * @param uri
	 */
	public static void displayShopAlbumFromCDN(ImageView imageView, String uri){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, CommonUtils.dip2px(context,60), CommonUtils.dip2px(context,80));
		// Fixed size of 60 dp high by 80 dp wide, each converted to pixels before formatting. The
		// height goes in the first placeholder.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, shopImageOptions);
	}
	/**
	 * 从CDN显示商家详情图
	 * @param imageView
	 * @param uri
	 */
	public static void displayShopDetailAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		// Caller-supplied pixel size with the shop placeholders.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, shopImageOptions);
	}

	/**
	 * 从CDN显示公告图
	 * @param imageView
	 * @param uri
	 */
	public static void displayNoticeAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		// Caller-supplied pixel size with the notice placeholders.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, noticeImageOptions);
	}
	/**
	 * Caller-supplied pixel size, passed with no options, the same as the int overload of
	 * displayAvatarAlbumFromCDN.
	 */
	public static void displayCommunityAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView);
	}
	/**
	 * Unsized URL with 6 dp rounded corners and power-of-two subsampling. roundImageOptions sets
	 * no placeholder images.
	 */
	public static void displayRoundAlbumFromCDN(ImageView imageView, String uri){
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, roundImageOptions);
	}
	/**
	 * Sized URL drawn with communityImageOptions, which gives community placeholders and 6 dp
	 * rounded corners.
	 */
	public static void displayHomeAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, communityImageOptions);
	}
	/**
	 * Sized URL with the placeholders from liveImageOptions.
	 */
	public static void displayLiveAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, liveImageOptions);
	}
	public static void displayRecommendAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		// Unsized URL. recommendImageOptions rounds corners with FlexibleRoundedBitmapDisplayer at
		// 8 dp and passes 3 as its second argument.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, recommendImageOptions);
	}
	public static void displayBannerAlbumFromCDN(ImageView imageView, String uri, int height, int width){
		/**
		 * 基于CDN的规则拼uri url + dpVertex
		 */
		String dpVetex = String.format(BASE_ALBUM_CDN_SUFFIX, height, width);
		// Sized URL, unlike displayAvatarAlbumFromBANNER, but with the same unscaled banner
		// options.
		String storeAddress = API.API_CDN_HOST_ADDRESS + "/" +uri + dpVetex;
		Log.d("ImagePath : ", storeAddress);
		ImageLoader.getInstance().displayImage(storeAddress, imageView, scaleBannerImageOptions);
	}

}
