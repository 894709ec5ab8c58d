/*
 * Requests lottery.draw with the second constructor flag set to true, sending ua, lotteryId and
 * timestamp as business parameters when send runs. Each value first passes through
 * StringUtil.prefixYuan. The setters must run before send; otherwise the long fields go out from 0
 * and ua is passed as null.
 */
package com.tmall.wireless.net.data;

import com.tmall.wireless.common.network.ya.YaRequest;
import com.tmall.wireless.common.network.ya.YaResponse;
import com.tmall.wireless.hd.utils.StringUtil;

public class LotteryDrawRequest extends YaRequest {
	
	private String ua;
	private long lotteryId;
	private long timestamp;

	public LotteryDrawRequest() {
		super("lottery.draw", true);
	}
	
	@Override
	public YaResponse send(){
		addBusinessParam("ua",  StringUtil.prefixYuan((Object) ua));
		addBusinessParam("lotteryId", (Object) StringUtil.prefixYuan(lotteryId));
		addBusinessParam("timestamp", (Object) StringUtil.prefixYuan(timestamp));
		return super.send();
	}

	@Override
	protected YaResponse parseResponse(byte[] respData) {
		return new LotteryDrawResponse(respData);
	}
	
	public void setLotteryId(long paramLotteryId){
		this.lotteryId = paramLotteryId;
	}
	
	public void setUa(String paramUa){
		this.ua = paramUa;
	}
	
	public void setTimestamp(long paramTimestamp){
		this.timestamp = paramTimestamp;
	}

}
