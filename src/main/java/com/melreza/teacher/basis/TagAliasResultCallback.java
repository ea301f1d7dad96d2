package com.melreza.teacher.basis;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
	
	@Override
	public void gotResult(int resultCode, String alias, Set<String> tags) {
		// retry setting the alias on result code 6002
		if (resultCode == 6002) {
			BasisApp.setJPushAlias();
		}
	}

}
