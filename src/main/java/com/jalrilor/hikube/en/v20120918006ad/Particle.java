/*
 * A particle moves by a fixed step on each update and turns inactive once its frame count reaches
 * its life span.
 */
package com.jalrilor.hikube.en.v20120918006ad;

/**
 * このクラスはパーティクル1個を表します。
 */
public class Particle
{
	/** アクティブ状態 */
	public boolean mIsActive;
	/** 中心位置 */
	public float mX;
	public float mY;
	/** 表示サイズ */
	public float mSize;
	/** 1フレームの移動値 */
	public float mMoveX;
	public float mMoveY;
	/** 経過フレーム数 */
	public int mFrameNumber;
	/** 寿命(フレーム数) */
	public int mLifeSpan;

	/**
	 * 1フレーム分移動し、寿命に達したら非アクティブにします。
	 */
	public void update(){
		mX+=mMoveX;
		mY+=mMoveY;
		mFrameNumber++;
		// With mLifeSpan 3, the third update clears mIsActive.
		if (mFrameNumber>=mLifeSpan){
			mIsActive=false;
		}
	}
}
