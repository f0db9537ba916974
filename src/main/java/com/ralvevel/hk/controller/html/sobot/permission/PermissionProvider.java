/*
 * Extends FileProvider unchanged, so it behaves exactly as FileProvider does.
 */
package com.ralvevel.hk.controller.html.sobot.permission;

import androidx.core.content.FileProvider;

public class PermissionProvider extends FileProvider {
}
