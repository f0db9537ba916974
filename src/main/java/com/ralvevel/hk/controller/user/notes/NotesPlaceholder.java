/*
 * Declares an empty class with no fields or methods.
 */
package com.ralvevel.hk.controller.user.notes;

public class NotesPlaceholder {
}
