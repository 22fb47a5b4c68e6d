package com.galneria.helper;

/**
 * Process-wide holder of the video or playlist that the list screens hand to Vid.
 */
public class VideoAux {

	private static VideoAux instance;

	public static synchronized VideoAux getInstance() {
		if (instance == null) {
			instance = new VideoAux();
		}
		return instance;
	}

	private String P_IPHONE;
	private String P_JSONPLAYLIST;
	private int P_POSITION;
	private boolean P_PLAYLISTACTIVO;
	private String T_CLIPS;
	private String T_FLAGPLAYLIST;
	private String T_PROGRAMA;
	private String T_TITLE;

	public String getP_IPHONE() {
		return P_IPHONE;
	}

	/** Sets the video to play; a playlist's "play all" ends here, and PlayList sets it again after. */
	public void setP_IPHONE(String p_IPHONE) {
		P_IPHONE = p_IPHONE;
		P_PLAYLISTACTIVO = false;
	}

	public String getP_JSONPLAYLIST() {
		return P_JSONPLAYLIST;
	}

	public void setP_JSONPLAYLIST(String p_JSONPLAYLIST) {
		P_JSONPLAYLIST = p_JSONPLAYLIST;
	}

	public int getP_POSITION() {
		return P_POSITION;
	}

	public void setP_POSITION(int p_POSITION) {
		P_POSITION = p_POSITION;
	}

	public boolean isP_PLAYLISTACTIVO() {
		return P_PLAYLISTACTIVO;
	}

	public void setP_PLAYLISTACTIVO(boolean p_PLAYLISTACTIVO) {
		P_PLAYLISTACTIVO = p_PLAYLISTACTIVO;
	}

	public void setT_CLIPS(String t_CLIPS) {
		T_CLIPS = t_CLIPS;
	}

	public void setT_FLAGPLAYLIST(String t_FLAGPLAYLIST) {
		T_FLAGPLAYLIST = t_FLAGPLAYLIST;
	}

	public void setT_PROGRAMA(String t_PROGRAMA) {
		T_PROGRAMA = t_PROGRAMA;
	}

	public void setT_TITLE(String t_TITLE) {
		T_TITLE = t_TITLE;
	}
}
