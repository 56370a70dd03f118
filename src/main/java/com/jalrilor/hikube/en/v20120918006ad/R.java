package com.jalrilor.hikube.en.v20120918006ad;

/**
 * リソースIDを扱うクラス
 */
public final class R
{
	/**
	 * リソースID(スタイル系)
	 */
	public static final class style
	{
		/** ID: AppTheme */
		public static final int AppTheme = 0x7f080000;
		/** ID: HikubeTheme */
		public static final int HikubeTheme = 0x7f080001;
	}

	/**
	 * リソースID(文字列系)
	 */
	public static final class string
	{
		/** ID: アプリ名 */
		public static final int app_name = 0x7f060000;
		/** ID: 曲名 */
		public static final int app_song_name = 0x7f060001;
		/** ID: バージョン名 */
		public static final int app_ver_name = 0x7f060002;
		/** ID: リリースコード */
		public static final int app_release_code = 0x7f060004;
		/** ID: 更新値 */
		public static final int app_upd_val = 0x7f060003;
		/** ID: AdMob パブリッシャーID */
		public static final int admob_publisher_id = 0x7f060005;
		/** ID: Version */
		public static final int app_ver = 0x7f060006;
		/** ID: Update */
		public static final int app_upd = 0x7f060007;
		/** ID: mysite str */
		public static final int app_link_mysite_str = 0x7f060008;
		/** ID: mysite url */
		public static final int app_link_mysite_url = 0x7f060009;
		/** ID: Copyrights */
		public static final int copyright = 0x7f06000a;
		/** ID: Google Play */
		public static final int btn_ttl_gglplay = 0x7f06000b;
		/** ID: menu_settings */
		public static final int menu_settings = 0x7f06000d;
		/** ID: メイン画面タイトル */
		public static final int title_activity_main = 0x7f06000c;
		/** ID: Back */
		public static final int menu_ttl_back = 0x7f06000e;
		/** ID: Tone */
		public static final int menu_ttl_tone = 0x7f06000f;
		/** ID: Rec */
		public static final int menu_ttl_rec = 0x7f060010;
		/** ID: Rec Stop */
		public static final int menu_ttl_rec_stop = 0x7f060011;
		/** ID: Play */
		public static final int menu_ttl_play = 0x7f060012;
		/** ID: Play Stop */
		public static final int menu_ttl_play_stop = 0x7f060013;
		/** ID: About */
		public static final int menu_ttl_abut = 0x7f060014;
		/** ID: OK */
		public static final int dlg_btn_ok = 0x7f060016;
		/** ID: Cancel */
		public static final int dlg_btn_cancel = 0x7f060017;
		/** ID: 録音ページ選択 */
		public static final int dlg_ttl_rec_sel_num = 0x7f060018;
		/** ID: 録音時間切れ */
		public static final int dlg_ttl_rec_timeup = 0x7f060019;
		/** ID: 再生ページ選択 */
		public static final int dlg_ttl_play_sel_num = 0x7f06001a;
		/** ID: No data */
		public static final int dlg_ttl_play_nodata = 0x7f06001b;
		/** ID: 再生停止 */
		public static final int dlg_ttl_play_stop = 0x7f06001c;
		/** ID: Save error */
		public static final int dlg_ttl_save_err = 0x7f06001d;
		/** ID: Load error */
		public static final int dlg_ttl_load_err = 0x7f06001e;
		/** ID: First time */
		public static final int dlg_ttl_first = 0x7f06001f;
		/** ID: Select tone */
		public static final int dlg_ttl_select_tone = 0x7f060015;
	}

	/**
	 * リソースID(メニュー系)
	 */
	public static final class menu
	{
		/** ID: activity_main */
		public static final int activity_main = 0x7f090000;
	}

	/**
	 * リソースID(レイアウト系)
	 */
	public static final class layout
	{
		/** ID: About */
		public static final int about = 0x7f030000;
		/** ID: activity_main */
		public static final int activity_main = 0x7f030001;
	}

	/**
	 * リソースID(ビュー系)
	 */
	public static final class id
	{
		/** ID: viewRoot */
		public static final int viewRoot = 0x7f0a0000;
		/** ID: scrollView */
		public static final int scrollView = 0x7f0a0001;
		/** ID: tv_songName */
		public static final int tv_songName = 0x7f0a0002;
		/** ID: tv_ver */
		public static final int tv_ver = 0x7f0a0003;
		/** ID: tv_verName */
		public static final int tv_verName = 0x7f0a0004;
		/** ID: tv_upd */
		public static final int tv_upd = 0x7f0a0005;
		/** ID: tv_updVal */
		public static final int tv_updVal = 0x7f0a0006;
		/** ID: tv_release */
		public static final int tv_release = 0x7f0a0007;
		/** ID: tv_siteLink */
		public static final int tv_siteLink = 0x7f0a0008;
		/** ID: tv_copyright */
		public static final int tv_copyright = 0x7f0a0009;
		/** ID: frameLayout */
		public static final int frameLayout = 0x7f0a000a;
		/** ID: ll_ttl_bg */
		public static final int ll_ttl_bg = 0x7f0a000b;
		/** ID: iv_proj_ttl */
		public static final int iv_proj_ttl = 0x7f0a000c;
		/** ID: ll_bg */
		public static final int ll_bg = 0x7f0a000d;
		/** ID: iv_Flag */
		public static final int iv_Flag = 0x7f0a000e;
		/** ID: iv_logo */
		public static final int iv_logo = 0x7f0a000f;
		/** ID: tv_super_top_left */
		public static final int tv_super_top_left = 0x7f0a0010;
		/** ID: tv_super_top_right */
		public static final int tv_super_top_right = 0x7f0a0011;
		/** ID: TouchArea */
		public static final int TouchArea = 0x7f0a0012;
		/** ID: ll_ad */
		public static final int ll_ad = 0x7f0a0013;
		/** ID: menu_settings */
		public static final int menu_settings = 0x7f0a0014;
	}

	/**
	 * リソースID(画像系)
	 */
	public static final class drawable
	{
		/** ID: 背景 */
		public static final int bg = 0x7f020000;
		/** ID: bubble */
		public static final int bubble = 0x7f020001;
		/** ID: flag */
		public static final int flag = 0x7f020002;
		/** ID: frame */
		public static final int frame = 0x7f020003;
		/** ID: hikari_002 */
		public static final int hikari_002 = 0x7f020004;
		/** ID: ランチャーアイコン */
		public static final int ic_launcher = 0x7f020005;
		/** ID: about */
		public static final int ic_menu_about = 0x7f020006;
		/** ID: back */
		public static final int ic_menu_back = 0x7f020007;
		/** ID: play */
		public static final int ic_menu_play = 0x7f020008;
		/** ID: rec */
		public static final int ic_menu_rec = 0x7f020009;
		/** ID: stop */
		public static final int ic_menu_stop = 0x7f02000a;
		/** ID: tone */
		public static final int ic_menu_tone = 0x7f02000b;
		/** ID: リンクの背景画像 */
		public static final int link_bg = 0x7f02000c;
		/** ID: ロゴ */
		public static final int logo = 0x7f02000d;
		/** ID: onpu_001 */
		public static final int onpu_001 = 0x7f02000e;
		/** ID: タイトル画像 */
		public static final int proj_ttl = 0x7f02000f;
		/** ID: touch_me */
		public static final int touch_me = 0x7f020010;
		/** ID: view_bg_01 */
		public static final int view_bg_01 = 0x7f020011;
		/** ID: view_bg_02 */
		public static final int view_bg_02 = 0x7f020012;
	}

	/**
	 * リソースID(寸法系)
	 */
	public static final class dimen
	{
		/** ID: 狭い間隔 */
		public static final int padding_small = 0x7f050000;
		/** ID: 中くらいの間隔 */
		public static final int padding_medium = 0x7f050001;
		/** ID: 広い間隔 */
		public static final int padding_large = 0x7f050002;
	}

	/**
	 * リソースID(属性系)
	 */
	public static final class attr
	{
	}

	/**
	 * リソースID(配列系)
	 */
	public static final class array
	{
		/** ID: tone_list */
		public static final int tone_list = 0x7f070000;
	}

	/**
	 * リソースID(アニメーション系)
	 */
	public static final class anim
	{
		/** ID: アレンジ画面遷移アニメーション */
		public static final int arrg_action = 0x7f040000;
		/** ID: 画面変更アニメーション */
		public static final int change_action = 0x7f040001;
		/** ID: 画面遷移アニメーション */
		public static final int mode_action = 0x7f040002;
		/** ID: ページャ画面遷移アニメーション */
		public static final int page_action = 0x7f040003;
		/** ID: 音色遷移アニメーション */
		public static final int tone_action = 0x7f040004;
		/** ID: タッチアクション */
		public static final int touch_action = 0x7f040005;
	}

}
