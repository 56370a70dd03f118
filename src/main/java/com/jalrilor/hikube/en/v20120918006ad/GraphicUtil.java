/*
 * Loads an image resource into a new OpenGL texture, and packs a float array into a buffer that GL
 * calls can read. Both methods are static and keep no state between calls. The texture loader
 * needs a current GL context on the calling thread.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * このクラスはOpenGLの描画に使う処理をまとめます。
 */
public class GraphicUtil
{
	/**
	 * 画像リソースをテクスチャとして読み込みます。
	 * @param gl GL10
	 * @param resources リソース
	 * @param resId 画像のリソースID
	 * @return テクスチャ名
	 */
	public static int loadTexture(GL10 gl, Resources resources, int resId){
		int[] textures=new int[1];
		Bitmap bitmap=BitmapFactory.decodeResource(resources, resId);
		// glGenTextures writes a fresh texture name into textures[0]; binding it first makes the
		// filter and image calls below apply to that texture.
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// The bitmap is uploaded as mip level 0, and GL keeps its own copy, so the bitmap can be
		// recycled straight after.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return textures[0];
	}

	/**
	 * float配列をOpenGLに渡せるバッファにします。
	 * @param arr float配列
	 * @return FloatBuffer
	 */
	public static FloatBuffer makeFloatBuffer(float[] arr){
		// Four bytes per float, so 12 floats take 48 bytes; direct memory in native byte order
		// lets GL read the data without conversion.
		ByteBuffer bb=ByteBuffer.allocateDirect(arr.length*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb=bb.asFloatBuffer();
		fb.put(arr);
		// put leaves the position at the end of the data, so it is rewound to 0 for GL to read
		// from the first float.
		fb.position(0);
		return fb;
	}
}
