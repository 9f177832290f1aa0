// Stand-in for the JPush client's cn.jpush.android.api.TagAliasCallback (push service, not served by
// any registry): the answer to JPushInterface.setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /**
     * @param code  0 on success, another value on failure (6002 = timeout, the caller retries)
     * @param alias the alias that was set
     * @param tags  the tags that were set, null when only an alias was set
     */
    void gotResult(int code, String alias, Set<String> tags);
}
