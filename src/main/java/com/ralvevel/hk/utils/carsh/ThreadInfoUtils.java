/*
 * Builds a newline-separated key=value summary of a thread's id, name and priority, plus its group
 * name when the thread has one.
 */
package com.ralvevel.hk.utils.carsh;

import androidx.annotation.Nullable;

public class ThreadInfoUtils {

    @Nullable
    public static String getThreadInfo(@Nullable Thread nowThread) {
        StringBuffer sb = new StringBuffer();
        // A null thread yields an empty string rather than null.
        if (nowThread != null) {
            sb.append("id=").append(nowThread.getId()).append("\n");
            sb.append("name=").append(nowThread.getName()).append("\n");
            sb.append("priority=").append(nowThread.getPriority()).append("\n");
            // getThreadGroup returns null once a thread has terminated, so the group line is
            // skipped then.
            if (nowThread.getThreadGroup() != null) {
                sb.append("groupName=").append(nowThread.getThreadGroup().getName()).append("\n");
            }
        }
        return sb.toString();
    }
}
