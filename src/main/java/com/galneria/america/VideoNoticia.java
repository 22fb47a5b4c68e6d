/*
 * Carries one video's details between activities as a Parcelable, with plain getters and setters
 * for each field. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. CREATOR exposes that constructor so Android can rebuild the object from an Intent
 * extra.
 */
package com.galneria.america;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoNoticia implements Parcelable {
	private String enlaceZip;
	private String titulo;
	private String subtitulo;
	private String fecha;
	private String imagen;
	private String enlaceCompartir;
	private String seccionVideo;
	private String urlVideo;
	private String imagenVideo;
	private String urlTagVideo;
	private String duracion;
	private boolean enVivo;

	public VideoNoticia() {}

	/**
	 * Called from CREATOR. It reads twelve values in write order, so a field added to one method
	 * must go at the same position in the other, or every later value shifts.
	 */
	protected VideoNoticia(Parcel in) {
		enlaceZip = in.readString();
		titulo = in.readString();
		subtitulo = in.readString();
		fecha = in.readString();
		imagen = in.readString();
		enlaceCompartir = in.readString();
		seccionVideo = in.readString();
		urlVideo = in.readString();
		imagenVideo = in.readString();
		urlTagVideo = in.readString();
		// enVivo arrives as a byte, and any non-zero value reads as true. It sits before duracion,
		// matching the write side.
		enVivo = in.readByte() != 0;
		duracion = in.readString();
	}

	public static final Creator<VideoNoticia> CREATOR = new Creator<VideoNoticia>() {
		@Override
		public VideoNoticia createFromParcel(Parcel in) {
			return new VideoNoticia(in);
		}

		@Override
		public VideoNoticia[] newArray(int size) {
			// newArray only allocates; its entries stay null.
			return new VideoNoticia[size];
		}
	};

	public String getEnlaceZip() {
		return enlaceZip;
	}
	public void setEnlaceZip(String enlaceZip) {
		this.enlaceZip = enlaceZip;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getSubtitulo() {
		return subtitulo;
	}
	public void setSubtitulo(String subtitulo) {
		this.subtitulo = subtitulo;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public String getEnlaceCompartir() {
		return enlaceCompartir;
	}
	public void setEnlaceCompartir(String enlaceCompartir) {
		this.enlaceCompartir = enlaceCompartir;
	}
	public String getSeccionVideo() {
		return seccionVideo;
	}
	public void setSeccionVideo(String seccionVideo) {
		this.seccionVideo = seccionVideo;
	}
	public String getUrlVideo() {
		return urlVideo;
	}
	public void setUrlVideo(String urlVideo) {
		this.urlVideo = urlVideo;
	}
	public String getImagenVideo() {
		return imagenVideo;
	}
	public void setImagenVideo(String imagenVideo) {
		this.imagenVideo = imagenVideo;
	}
	public String getUrlTagVideo() {
		return urlTagVideo;
	}
	public void setUrlTagVideo(String urlTagVideo) {
		this.urlTagVideo = urlTagVideo;
	}
	
    public boolean isEnVivo() {
        return enVivo;
    }

    public void setEnVivo(boolean enVivo) {
        this.enVivo = enVivo;
    }

    public String getDuracion() {
        return duracion;
    }

    public void setDuracion(String duracion) {
        this.duracion = duracion;
    }

	@Override
	public int describeContents() {
		// 0 means the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.enlaceZip);
		dest.writeString(this.titulo);
		dest.writeString(this.subtitulo);
		dest.writeString(this.fecha);
		dest.writeString(this.imagen);
		dest.writeString(this.enlaceCompartir);
		dest.writeString(this.seccionVideo);
		dest.writeString(this.urlVideo);
		dest.writeString(this.imagenVideo);
		dest.writeString(this.urlTagVideo);
		// The boolean is written as the byte 1 or 0. It must stay between urlTagVideo and duracion
		// to match the reading constructor.
		dest.writeByte((byte) (this.enVivo ? 1 : 0));
		dest.writeString(this.duracion);
	}
}
