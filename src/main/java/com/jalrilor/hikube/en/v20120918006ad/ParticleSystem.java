/*
 * Keeps a fixed pool of particles that are recycled rather than reallocated: add claims a free
 * slot, update advances every active particle once per call, and draw builds one textured,
 * alpha-faded quad per active particle and sends them all to OpenGL ES in a single draw call. The
 * three methods share only the particle array, so calling update before draw in each frame decides
 * which frame numbers the fade uses.
 */
package com.jalrilor.hikube.en.v20120918006ad;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * このクラスはパーティクルシステムを管理します。
 */
public class ParticleSystem
{
	/** パーティクル数の最大値 */
	public final int mCapacity;
	
	/** パーティクルの配列 */
	private Particle [] mParticles;
	
	/**
	 * コンストラクタ。
	 * @param aCapacity パーティクル数の最大値
	 * @param aParticleLifeSpan パーティクルの寿命
	 */
	public ParticleSystem(int aCapacity, int aParticleLifeSpan){
		//メンバ変数の初期化
		mCapacity=aCapacity;
		// All capacity particles are created up front with the same life span, so add never
		// allocates.
		mParticles=new Particle[mCapacity];
		Particle [] particles=mParticles;
		for (int i=0; i<mCapacity; ++i){
			particles[i]=new Particle();
			particles[i].mLifeSpan=aParticleLifeSpan;
		}
	}
	
	/**
	 * パーティクルを新規生成します。
	 * @param x	 中心位置X
	 * @param y	 中心位置Y
	 * @param aSize  パーティクルの表示サイズ
	 * @param aVelX  X方向の移動値
	 * @param aVelY  Y方向の移動値
	 */
	public void add(float x, float y, float aSize, float aVelX, float aVelY){
		//非アクティブ状態にあるパーティクルの検索
		Particle [] particles=mParticles;
		int i=0;
		// Linear search for the first inactive slot; if every slot is active, i ends at mCapacity
		// and the new particle is silently dropped.
		while (i<mCapacity){
			if (!particles[i].mIsActive){ //空いてたら・・・
				break;
			}
			++i;
		}
		
		//パーティクルのパラメータを初期化
		if (i<mCapacity){
			particles[i].mIsActive=true;
			particles[i].mX=x;
			particles[i].mY=y;
			particles[i].mSize=aSize;
			particles[i].mMoveX=aVelX;
			particles[i].mMoveY=aVelY;
			// Resetting the frame count restarts the fade for a reused slot.
			particles[i].mFrameNumber=0;
		}
	}
	
	/**
	 * 全アクティブパーティクルを描画します。
	 * @param gl GL10
	 * @param aTexture テクスチャ
	 * @return 全アクティブパーティクル数
	 */
	public int draw(GL10 gl, int aTexture){
		//アクティブ状態にあるパーティクルの検索
		Particle[] particles=mParticles;
		int cnt=0;
		// Sized for the whole pool, 6 vertices per particle at 2 floats each (4 for colour), and
		// only the first cnt particles' worth is filled and drawn.
		float [] vb=new float[mCapacity*12];
		float [] cb=new float[mCapacity*24];
		float [] tb=new float[mCapacity*12];
		int vi=0;
		int ci=0;
		int ti=0;
		for (int i=0; i<mCapacity; ++i){
			if (particles[i].mIsActive){ //アクティブなら描画する
				float x=particles[i].mX;
				float y=particles[i].mY;
				float size=particles[i].mSize;
				// The quad is size wide and 1.8 × size tall, e.g. x=10, size=2 gives l=9 and r=11.
				float l=x-0.5f*size;
				float r=x+0.5f*size;
				float t=y+0.9f*size;
				float b=y-0.9f*size;

				//vertex position
				//a, b for triangle_1
				vb[vi++]=l; vb[vi++]=t;
				vb[vi++]=r; vb[vi++]=t;
				vb[vi++]=l; vb[vi++]=b;
				//b, c for triangle_2
				vb[vi++]=r; vb[vi++]=t;
				vb[vi++]=l; vb[vi++]=b;
				vb[vi++]=r; vb[vi++]=b;
				
				//color vector
				float n=(float)particles[i].mFrameNumber/particles[i].mLifeSpan;
				float alf;
				if (n<=0.5f){
					alf=n*2.0f;
				}
				else {
					alf=1.0f-(n-0.5f)*2.0f;
				}

				for (int j=0; j<6; ++j){
					cb[ci++]=1.0f; cb[ci++]=1.0f; cb[ci++]=1.0f; cb[ci++] = alf;
				}
				
				//texture position
				//a, b for triangle_1
				tb[ti++]=0.0f; tb[ti++]=0.0f;
				tb[ti++]=1.0f; tb[ti++]=0.0f;
				tb[ti++]=0.0f; tb[ti++]=1.0f;
				//b, c for triangle_2
				tb[ti++]=1.0f; tb[ti++]=0.0f;
				tb[ti++]=0.0f; tb[ti++]=1.0f;
				tb[ti++]=1.0f; tb[ti++]=1.0f;
				
				cnt++;
			}
		}
		FloatBuffer fbVertices=GraphicUtil.makeFloatBuffer(vb);
		FloatBuffer fbColors=GraphicUtil.makeFloatBuffer(cb);
		FloatBuffer fbTextureCoord=GraphicUtil.makeFloatBuffer(tb);
		
		//draw
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, aTexture);
	
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, fbVertices);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColorPointer(4, GL10.GL_FLOAT, 0, fbColors);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fbTextureCoord);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	
		// Two triangles per particle, so six vertices each.
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, cnt*6);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		
		return cnt;
	}
	
	/**
	 * 全アクティブパーティクルを更新します。
	 */
	public void update(){
		//アクティブ状態にあるパーティクルを更新
		Particle [] particles=mParticles;
		for (int i=0; i<mCapacity; ++i){
			if (particles[i].mIsActive){ 
				particles[i].update();
			}
		}
	}
}
