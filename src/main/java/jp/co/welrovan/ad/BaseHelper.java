package jp.co.welrovan.ad;

public abstract class BaseHelper {
	// initMovieAd: init_target / movie_type
	public static final int AD_MOVIE_INIT_DIRECT = 0;
	public static final int AD_MOVIE_TYPE_Admob = 0;

	// getState: what the movie helpers report of an ad
	public static final int AD_MOVIE_STATE_NONE = 0;
	public static final int AD_MOVIE_STATE_LOADING = 1;
	public static final int AD_MOVIE_STATE_READY = 2;
	public static final int AD_MOVIE_STATE_SHOWING = 3;
	public static final int AD_MOVIE_STATE_FAILED = 4;

	protected MovieAdFinishListener mListener = null;
}
