/*
 * Adds nothing to FileProvider and inherits all of its behaviour unchanged.
 */
package com.ralvevel.hk.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
