// Stand-in for the JPush push SDK: the callback of JPushInterface.setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int resultCode, String alias, Set<String> tags);
}
