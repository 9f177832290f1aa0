/*
 * Stores and reads group rows in a local table through DbOperator, and keeps the matching group
 * conversation in ConversationManager in step with each write. Every column name, query and log
 * text comes from the strings table built once in the static block, so positions in that array act
 * as the schema. Each public query first checks ConfigUtil.isReady and returns a neutral value (0,
 * null or false) when that check fails. The read helpers, except readMemberIds, consume the cursor
 * and close it in a finally block. Successful inserts and updates call updateConversation, which
 * may retitle the conversation and then forwards the changed values to it.
 */
package cn.jpush.im.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.beans.GroupBean;
import cn.jpush.im.android.beans.UserBean;
import cn.jpush.im.android.tasks.AsyncResult;
import cn.jpush.im.android.tasks.ResultCallback;
import cn.jpush.im.android.utils.ConfigUtil;
import cn.jpush.im.android.utils.JsonUtil;
import cn.jpush.im.android.utils.LogUtil;

import com.google.gson.jpush.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class GroupDao {
	/**
	 * Decoded column names, query fragments and log texts shared within the package; the array
	 * index is the only key, so reordering entries changes every lookup.
	 */
	static final String[] strings;

	/**
	 * Separate table used only for the log line in updateGroupTask, decoded with its own five
	 * keys.
	 */
	private static final String[] updateLogStrings;

	static {
		String[] encoded = new String[]{
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			// Each entry is decoded once at class load, so later lookups pay no decoding cost.
			decoded[i] = decode(encoded[i], 15, 96, 98, 44, 29);
		}
		strings = decoded;

		String[] encodedLog = new String[]{"", "", ""};
		String[] decodedLog = new String[encodedLog.length];
		for (int i = 0; i < encodedLog.length; i++) {
			decodedLog[i] = decode(encodedLog[i], 86, 12, 11, 116, 61);
		}
		updateLogStrings = decodedLog;
	}

	/**
	 * 按字符位置循环异或五个密钥值，还原混淆过的字符串
	 */
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			// The key cycles with the character position: for example, i = 6 gives 6 % 5 = 1 and
			// uses k1.
			int position = i % 5;
			int key = position == 0 ? k0 : position == 1 ? k1 : position == 2 ? k2 : position == 3 ? k3 : k4;
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Reads the named integer from the first row only, returning 0 when the cursor is null or
	 * empty; the cursor is closed in every case, so callers must not reuse it.
	 */
	private static int readIntColumn(Cursor cursor, String column) {
		int result = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						result = cursor.getInt(cursor.getColumnIndex(column));
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Same pattern as readIntColumn, but reads the long column strings[19], which readGroup maps
	 * to the owner id; 0 means no row.
	 */
	private static long readLong(Cursor cursor) {
		long result = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToNext()) {
						result = cursor.getLong(cursor.getColumnIndex(strings[19]));
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 从 cursor 中读取群组信息，包括成员
	 *
	 * @param cursor 相应位置取得的 cursor
	 * @return 返回群组基础数据
	 */
	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	private static GroupBean readGroup(Cursor cursor) {
		GroupBean group = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					// Only the first row is mapped, so a query that matches several rows still
					// yields a single bean.
					if (cursor.moveToNext()) {
						group = new GroupBean();
						group.setRowId(cursor.getInt(cursor.getColumnIndex(strings[24])));

						group.setGroupID(cursor.getLong(cursor.getColumnIndex(strings[25])));

						group.setGroupOwner(cursor.getString(cursor.getColumnIndex(strings[21])));

						group.setGroupName(cursor.getString(cursor.getColumnIndex(strings[18])));

						group.setGroupDescription(cursor.getString(cursor.getColumnIndex(strings[26])));

						group.setGroupLevel(cursor.getInt(cursor.getColumnIndex(strings[23])));

						group.setGroupFlag(cursor.getInt(cursor.getColumnIndex(strings[22])));

						group.setOwnerId(cursor.getLong(cursor.getColumnIndex(strings[19])));

						group.setNoDisturb(cursor.getInt(cursor.getColumnIndex(strings[20])));

						group.setMaxMemberCount(cursor.getInt(cursor.getColumnIndex(strings[28])));

						group.setGroupBlocked(cursor.getInt(cursor.getColumnIndex(strings[27])));

						// Members are stored as a JSON set in the same row; parsing into a Set
						// drops duplicate ids, and a null result leaves the list empty rather than
						// null.
						List<Long> costMemberIds = new ArrayList<>();
						Set<Long> memberIds = readMemberIds(cursor);
						if (memberIds != null) {
							costMemberIds.addAll(memberIds);
						}
						group.setGroupMembers(costMemberIds);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return group;
	}

	/**
	 * Collects the id column from every row, and returns null rather than an empty list when the
	 * cursor is null or has no rows.
	 */
	private static List<Long> readGroupIds(Cursor cursor) {
		List<Long> groupIds = null;
		try {
			if (cursor != null && cursor.getCount() > 0) {
				groupIds = new ArrayList<Long>();
				while (cursor.moveToNext()) {
					groupIds.add(cursor.getLong(cursor.getColumnIndex(strings[25])));
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return groupIds;
	}

	/**
	 * 从 cursor 中读取 memberIds
	 *
	 * @param cursor 相应位置取得的 cursor
	 * @return 返回读取到的 memberIds
	 */
	private static Set<Long> readMemberIds(Cursor cursor) {
		// Does not move or close the cursor, so callers must already be positioned on a row and
		// must close the cursor themselves.
		if (cursor == null) {
			return null;
		}
		return JsonUtil.fromJson(cursor.getString(cursor.getColumnIndex(strings[12])),
			new TypeToken<Set<Long>>() {
			});
	}

	/**
	 * 群成员列表 json 转集合
	 *
	 * @param cursor 查询得到的结果集游标
	 * @return memberId 集合
	 */
	private static List<Long> readMemberIdList(Cursor cursor) {
		List<Long> result = null;
		try {
			// An empty list means a row existed but JsonUtil returned no member set; null means
			// there was no cursor or no row.
			if (cursor != null && cursor.getCount() > 0) {
				result = new ArrayList<Long>();
				if (cursor.moveToNext()) {
					Set<Long> memberIds = readMemberIds(cursor);
					if (memberIds != null) {
						result.addAll(memberIds);
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Walks every row and keeps the last row's value of strings[29], so when several rows match
	 * only the final one counts; any positive value is true, and no rows give false.
	 */
	static boolean readBooleanFlag(Cursor cursor) {
		int result = 0;
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						result = cursor.getInt(cursor.getColumnIndex(strings[29]));
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		LogUtil.debug(strings[2], strings[30] + result);
		return result > 0;
	}

	/**
	 * 从群组表取出一个值
	 *
	 * @param groupId    groupId
	 * @param targetName 要取出的字段
	 * @return 字段的整数值
	 */
	public static int queryIntColumn(long groupId, String targetName) {
		// A failed readiness check returns 0, which callers cannot tell apart from a stored zero.
		if (!ConfigUtil.isReady(strings[10])) {
			return 0;
		}
		// targetName is joined into the query text and is also the column readIntColumn reads, so
		// it must be an existing column name; only groupId is bound as an argument.
		Cursor cursor = DbOperator.query(strings[11] + targetName + strings[9],
			new String[]{String.valueOf(groupId)}
		);
		return readIntColumn(cursor, targetName);
	}

	/**
	 * 根据 GroupId 查找一个群聊相关的数据
	 *
	 * @param groupId 群组 id
	 * @return 随用随取的群组数据类
	 */
	public static GroupBean queryGroup(long groupId) {
		if (!ConfigUtil.isReady(strings[5])) {
			return null;
		}
		Cursor cursor = DbOperator.query(strings[6], new String[]{String.valueOf(groupId)});
		return readGroup(cursor);
	}

	/**
	 * Synchronous update keyed by groupId; the conversation is refreshed only when DbOperator
	 * reports success, so a failed write leaves both sides unchanged.
	 */
	public static boolean updateGroup(long groupId, ContentValues values) {
		if (!ConfigUtil.isReady(strings[1])) {
			return false;
		}
		if (values == null) {
			LogUtil.error(strings[2], strings[3]);
			return false;
		}
		boolean success = DbOperator.update(strings[4], values, strings[0],
			new String[]{String.valueOf(groupId)});
		if (success) {
			updateConversation(groupId, values);
		}
		return success;
	}

	/**
	 * 更新群基础信息
	 *
	 * @param groupId id
	 * @param values  需要更新的字段
	 * @return 异步结果
	 */
	public static AsyncResult<Boolean> updateGroupTask(long groupId, final ContentValues values) {
		if (!ConfigUtil.isReady(strings[1])) {
			return AsyncResult.forValue(false);
		}
		if (values == null) {
			LogUtil.error(strings[2], strings[3]);
			return AsyncResult.forValue(false);
		}
		AsyncResult<Boolean> result = DbOperator.updateAsync(strings[4],
			values, strings[0],
			new String[]{String.valueOf(groupId)});
		// The continuation runs after the write and mirrors updateGroup: it logs the outcome
		// together with the values and refreshes the conversation only on success.
		return result.continueWith(new ResultCallback() {
			@Override
			public Object then(AsyncResult result) throws Exception {
				boolean success = (boolean) result.getResult();
				LogUtil.info(updateLogStrings[1], updateLogStrings[2] + success + updateLogStrings[0] + values);
				if (success) {
					updateConversation(groupId, values);
				}
				return success;
			}
		});
	}

	public static AsyncResult<Boolean> saveGroup(final GroupBean groupBean,
					final boolean resetNoDisturb, final boolean resetBlockGroup) {
		if (groupBean == null) {
			LogUtil.warn(strings[2], strings[15]);
			return AsyncResult.forValue(false);
		}
		final long groupId = groupBean.getGroupID();
		// The strings[13] query chooses the branch below; if ConfigUtil is not ready, the check
		// resolves to false, which sends the chain to the insert branch.
		AsyncResult<Boolean> result = ConfigUtil.isReady(strings[14]) ? DbOperator.queryAsync(strings[13],
			new String[]{String.valueOf(groupId)}).continueWith(new ResultCallback() {
			@Override
			public Object then(AsyncResult task) throws Exception {
				return readBooleanFlag((Cursor) task.getResult());
			}
		}) : AsyncResult.forValue(false);
		return result.continueWithTask(new ResultCallback() {
			@Override
			public Object then(AsyncResult result) throws Exception {
				// A true flag takes the update path, where resetNoDisturb and resetBlockGroup
				// decide whether those two columns are overwritten; otherwise the bean is inserted
				// with both columns set.
				if ((boolean) result.getResult()) {
					if (groupBean == null) {
						LogUtil.warn(strings[2], strings[16]);
						return AsyncResult.forValue(false);
					} else {
						return updateGroupTask(groupBean.getGroupID(),
							toContentValues(groupBean, resetNoDisturb, resetBlockGroup));
					}
				} else {
					final ContentValues values = toContentValues(groupBean, true, true);
					return DbOperator.insertAsync(strings[4], values).continueWith(new ResultCallback() {
						@Override
						public Object then(AsyncResult task) throws Exception {
							// The insert yields the new row id, and any value above zero counts as
							// success; the second continuation turns that id into the Boolean the
							// caller receives.
							long index = (Long) task.getResult();
							if (index > 0) {
								updateConversation(groupBean.getGroupID(), values);
							}
							return index;
						}
					}).continueWith(new ResultCallback() {
						@Override
						public Object then(AsyncResult task) throws Exception {
							return (Long) task.getResult() > 0;
						}
					});
				}
			}
		});
	}

	/**
	 * 更新或插入群组
	 */
	public static boolean insertOrUpdateGroup(GroupBean groupBean) {
		if (groupBean == null) {
			LogUtil.warn(strings[2], strings[15]);
			return false;
		}
		// Uses the same flag query as saveGroup to pick the branch: false inserts all columns, and
		// true updates while leaving the no-disturb and blocked columns as stored.
		if (!isGroupBlocked(groupBean.getGroupID())) {
			return insertGroup(groupBean) > 0;// 插入
		}
		if (groupBean == null) {
			LogUtil.warn(strings[2], strings[16]);
			return false;
		}
		return updateGroup(groupBean.getGroupID(), toContentValues(groupBean, false, false));
	}

	public static boolean isGroupBlocked(long groupId) {
		if (!ConfigUtil.isReady(strings[35])) {
			return false;
		}
		// Returns true only when the last matched row has a positive strings[29] value.
		Cursor cursor = DbOperator.query(strings[13], new String[]{String.valueOf(groupId)});
		return readBooleanFlag(cursor);
	}

	public static long getGroupLong(long groupId) {
		if (!ConfigUtil.isReady(strings[10])) {
			return 0;
		}
		// Returns 0 both when the check fails and when no row exists.
		Cursor cursor = DbOperator.query(strings[17], new String[]{String.valueOf(groupId)});
		return readLong(cursor);
	}

	/**
	 * Builds a title for unnamed groups from up to five member display names fetched through
	 * UserInfoManager; when none are found it uses clientName, and failing that the numeric
	 * groupId.
	 */
	static String buildGroupName(long groupId, String clientName) {
		StringBuilder groupName = new StringBuilder();
		List<Long> memberIds = getGroupMemberIds(groupId);
		List<UserInfo> group =
			UserInfoManager.getInstance().getUserInfos(memberIds, 5);
		if (group == null || group.isEmpty()) {
			if (!TextUtils.isEmpty(clientName)) {
				LogUtil.info(strings[2], strings[34]);
				groupName.append(clientName);
			} else {
				LogUtil.info(strings[2], strings[33]);
				groupName.append(groupId);
			}
		} else {
			for (UserInfo ui : group) {
				groupName.append(((UserBean) ui).getDisplayName(true)).append("");
			}
		}
		if (groupName.lastIndexOf("") > 0) {
			return groupName.substring(0, groupName.lastIndexOf("") - 1);
		} else {
			return groupName.toString();
		}
	}

	/**
	 * Writes every column, including the two reset-controlled ones; returns the row id from
	 * DbOperator, and only ids above zero trigger the conversation refresh.
	 */
	public static long insertGroup(GroupBean groupBean) {
		ContentValues values = toContentValues(groupBean, true, true);
		long index = DbOperator.insert(strings[4], values);
		if (index > 0) {
			updateConversation(groupBean.getGroupID(), values);
		}
		return index;
	}

	/**
	 * 更新会话
	 */
	static void updateConversation(long groupId, ContentValues values) {
		// A non-empty name in values takes precedence: the title is set directly and the member
		// branch is skipped.
		if (values.containsKey(strings[18]) && !TextUtils.isEmpty(
			values.getAsString(strings[18]))) {//群名更改
			LogUtil.info(strings[2], strings[32]);
			ConversationManager.getInstance().updateTitle(ConversationType.group,
				String.valueOf(groupId), "",
				values.getAsString(strings[18]));
		} else if (values.containsKey(strings[12])) {//成员更改
			// Re-reads the stored row, so this must run after the write has landed. It retitles
			// only unnamed groups with a conversation whose title is empty, or whose group has at
			// most five members.
			GroupInfo groupInfo = GroupDao.queryGroup(groupId);
			Conversation conversation = ConversationManager.getInstance().getGroupConversation(groupId);
			if (groupInfo != null && TextUtils.isEmpty(groupInfo.getGroupName())
				&& conversation != null && (TextUtils.isEmpty(
				conversation.getTitle()) || groupInfo.getGroupMembers().size() <= 5)) {
				LogUtil.info(strings[2], strings[31]);
				ConversationManager.getInstance().updateTitle(ConversationType.group,
					String.valueOf(groupId), "",
					buildGroupName(groupId, conversation.getTitle()));
			}// 没有群名的群聊
		}
		// Runs on every call whichever branch was taken, so the conversation always receives the
		// raw changed values.
		ConversationManager.getInstance().updateGroupInfo(groupId, values);

	}

	/**
	 * Group id, name, description, level, flag and maximum member count are always written. The
	 * no-disturb and blocked columns are added only when their flags are set, so an update without
	 * them keeps the stored values. Owner, owner id and member ids are never included.
	 */
	static ContentValues toContentValues(GroupBean groupBean, boolean resetNoDisturb,
					boolean resetBlockGroup) {
		ContentValues values = new ContentValues();

		values.put(strings[25], groupBean.getGroupID());

		values.put(strings[18], groupBean.getGroupName());

		values.put(strings[26], groupBean.getGroupDescription()); // 群描述

		values.put(strings[23], groupBean.getGroupLevel()); //群等级

		values.put(strings[22], groupBean.getGroupFlag()); // 群标识

		values.put(strings[28], groupBean.getMaxMemberCount()); // 群最大成员数
		if (resetNoDisturb) {
			values.put(strings[20], groupBean.getNoDisturb());
		}
		if (resetBlockGroup) {
			values.put(strings[27], groupBean.isGroupBlocked());
		}
		return values;
	}

	public static List<Long> getAllGroupIds() {
		if (!ConfigUtil.isReady(strings[7])) {
			return null;
		}
		// The query takes no arguments; the result is null when the check fails or no rows come
		// back.
		Cursor cursor = DbOperator.query(strings[8], null);
		return readGroupIds(cursor);
	}

	/**
	 * Sets the no-disturb column to 0 on rows matched by strings[40], then clears the
	 * conversation-side setting only if the update succeeded.
	 */
	public static AsyncResult<Boolean> resetNoDisturb() {
		if (!ConfigUtil.isReady(strings[41])) {
			return AsyncResult.forValue(false);
		}
		ContentValues values = new ContentValues();
		values.put(strings[20], 0);
		return DbOperator.updateAsync(strings[4], values,
			strings[40], null).continueWith(new ResultCallback() {
			@Override
			public Object then(AsyncResult result) throws Exception {
				boolean success = (boolean) result.getResult();
				if (success) {
					ConversationManager.getInstance().clearNoDisturb();
				}
				return success;
			}
		});
	}

	public static List<Long> getGroupMemberIds(long groupId) {
		if (!ConfigUtil.isReady(strings[36])) {
			return null;
		}
		// Returns null when the check fails or there is no row, and an empty list for a row
		// without members.
		Cursor cursor = DbOperator.query(strings[37],
			new String[]{String.valueOf(groupId)});
		return readMemberIdList(cursor);
	}

	/**
	 * Same pattern as resetNoDisturb for the blocked column: rows are matched by strings[38], and
	 * clearGroupBlocked runs only after a successful update.
	 */
	public static AsyncResult<Boolean> unblockAllGroups() {
		if (!ConfigUtil.isReady(strings[39])) {
			return AsyncResult.forValue(false);
		}
		ContentValues values = new ContentValues();
		values.put(strings[27], 0);
		return DbOperator.updateAsync(strings[4], values, strings[38], null).continueWith(new ResultCallback() {
			@Override
			public Object then(AsyncResult result) throws Exception {
				boolean success = (boolean) result.getResult();
				if (success) {
					ConversationManager.getInstance().clearGroupBlocked();
				}
				return success;
			}
		});
	}
}
