package com.calsator.libs.widget.video;

/**
 * 播放回调
 */
public interface PlayerCallback {
    
	/**
	 *
	 * @param progress 0到100的进度
	 * @param remain 剩余时间
	 * @param max 总时间
	 */
	void onProgress(int progress,int remain,int max);
	
	/**
	 *视频开始播放
	 */
	void onStart();
	
	/**
	 * 播放完成
	 */
	void onCompletion();
	
	/**
	 * 当视频播放发生错误
	 * @param errormsg 错误信息
	 */
	void onError(String errormsg);

	/**
	 * 点击视频事件
	 */
	void onClick();

	/**
	 * Called on the UI thread after the worker thread has paused the player; the progress timer is
	 * already cancelled at that point.
	 */
	void onPause();

}
