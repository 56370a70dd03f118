/*
 * Holds a fixed melody as note numbers, plus the table of distinct notes it uses and a small table
 * of tone numbers. getLoadMap returns that table transposed, and getArrangeMap cuts the melody
 * into fixed-size pages in which each note is replaced by its position in the same table, with
 * unused slots set to a blank value. getNumPages reports how many such pages the melody needs.
 */
package com.jalrilor.hikube.en.v20120918006ad;

/**
 * このクラスは音符データを管理します。
 * 		<p>楽器番号とメロディ用の音符番号のテーブルを管理します</p>
 */
public class SoundData
{
	/** 楽器テーブル */
	private int [] mToneNumber={0,56,107};
	
	/** 音程のオフセット */
	private int mOffset=3;
	
	/** ノートの音符番号 */
	private final int B3=59;
	private final int C4=60;
	private final int D4=62;
	private final int E4=64;
	private final int F4=65;
	private final int GF4=66;
	private final int G4=67;
	private final int A4=69;
	private final int B4=71;
	private final int C5=72;
	
	/**
	 * 使用する音符番号のテーブル
	 */
	private int [] mLoadMap={B3,C4,D4,E4,F4,GF4,G4,A4,B4,C5};

	/** メロディ */
	private int [] mMelody={
			 C4,D4,
			 E4,E4,E4,E4,E4,E4,E4,E4,
			 E4,D4,E4,F4,E4,E4,E4,D4,
			 D4,D4,B3,
			 D4,C4,C4,
			 G4,G4,G4,G4,G4,G4,G4,G4,
			 GF4,G4,GF4,G4,F4,F4,F4,F4,
			 F4,E4,D4,
			 F4,E4,E4,E4,E4,E4,E4,D4,
			 G4,G4,G4,
			 F4,F4,F4,E4,E4,E4,
			 D4,D4,D4,B3,
			 D4,C4,
			 E4,E4,E4,E4,E4,E4,F4,
			 D4,E4,
			 F4,E4,F4,G4,G4,G4,F4,
			 E4,D4,
			 F4,E4,E4,E4,D4,D4,D4,D4,
			 B3,D4,C4,
			 G4,G4,G4,G4,G4,G4,
			 GF4,G4,G4,
			 G4,GF4,A4,
			 G4,
			 F4,F4,F4,
			 E4,E4,E4,
			 F4,D4,
			 F4,E4,
			 B4,B4,C5,B4,
			 A4,B4,G4,G4,
			 A4,C4,C4,
			 D4,D4,
			 E4,E4,D4,
			 E4,F4,
	};
	
	//コンストラクタ
	public SoundData(int iMaxDataInPage, int iBlank){
		// Field initializers (24 and -1) run before this body, so these arguments always replace
		// them.
		mMaxDataInPage=iMaxDataInPage;
		mBlank=iBlank;
	}

	/**	メロディの音符の数を取得する
	 * @return int 音符の数
	 */
	public int getLength(){
		return mMelody.length;
	}
	
	/**	楽器番号を取得する
	 * @param aHikubeIconIndex ヒキューブアイコンのIndex (0->2)
	 * @return int 楽器番号
	 */
	public int getToneNumber(int aHikubeIconIndex){
		// Valid indexes are 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
		return mToneNumber[aHikubeIconIndex];
	}

	/**	音程テーブルを取得する
	 * @return int[] 音程テーブル
	 */
	public int[] getLoadMap(){
		return getLoadMap(0);
	}
	
	/**	音程テーブルを取得する
	 * @param aTone 音程のずらし量
	 * @return int[] 音程テーブル
	 */
	public int[] getLoadMap(int aTone){
		int [] ret = new int[mLoadMap.length];
		for (int i=0; i<mLoadMap.length; i++){
			// Each entry is shifted by the fixed offset 3 plus aTone, e.g. B3 (59) with aTone 0
			// becomes 62.
			ret[i]=mLoadMap[i]+mOffset+aTone;
		}
		return ret;
	}
	
	
	/** １ページの格納データ数の最大値 */
	private int mMaxDataInPage=24;
	/** 複数ページにまたがる際の空き番号 */
	private int mBlank=-1;
	
	/**	メモリ格納時の必要ページ数を取得する
	 * @return int ページ数
	 */
	public int getNumPages(){
		return getNumPages(mMaxDataInPage);
	}
	/**	メモリ格納時の必要ページ数を取得する
	 * @param aMaxDataInPage 一ページ内の配列格納数
	 * @return int ページ数
	 */
	public int getNumPages(int aMaxDataInPage){
		int ml=mMelody.length;
		// Ceiling division: 50 notes at 24 per page give 2 remainder 2, so 3 pages; aMaxDataInPage
		// must be positive.
		int ans=ml/aMaxDataInPage;
		if (ml%aMaxDataInPage>0){
			ans++;
		}
		return ans;
	}
	
	/**	メモリ格納用の配列を整形して返す
	 * @param aPageNow 現在のページ
	 * @return int[] 整形配列
	 */
	public int[] getArrangeMap(int aPageNow){
		return getArrangeMap(aPageNow,mMaxDataInPage,mBlank);
	}
	public int[] getArrangeMap(int aPageNow, int aMaxDataInPage, int aBlankValue){
		int[] sm=mMelody;
		int[] lm=mLoadMap;
		int[] ret = new int[aMaxDataInPage];
		for (int i=0; i<aMaxDataInPage; i++){
			// Page p covers melody positions p × size to p × size + size − 1; positions past the
			// end keep the blank value.
			int infst=aMaxDataInPage*aPageNow+i;
			int sn=aBlankValue;//blank
			if (infst<sm.length){
				//音符番号を音程テーブルのインデックスに変換
				sn=sm[infst];
				// Every melody note appears in mLoadMap, so each becomes its index there, e.g. E4
				// becomes 3.
				for (int j=0; j<lm.length; j++){
					if (lm[j]==sn){
						sn=j;
						break;
					}
				}
			}
			ret[i]=sn;
		}
		return ret;
	}
}
