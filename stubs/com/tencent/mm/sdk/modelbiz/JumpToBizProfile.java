// Plain stand-in of the WeChat SDK's request to open an official account's profile.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class JumpToBizProfile {
	public static final int JUMP_TO_NORMAL_BIZ_PROFILE = 0;

	public static class Req extends BaseReq {
		public String toUserName;
		public int profileType;
		public String extMsg;

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_JUMP_TO_BIZ_PROFILE;
		}
	}
}
