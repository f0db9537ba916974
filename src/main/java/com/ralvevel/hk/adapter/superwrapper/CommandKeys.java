/*
 * Map keys under which the controller looks up its fetch and convert targets.
 */
package com.ralvevel.hk.adapter.superwrapper;

public class CommandKeys {

    public static final String FETCH_COMMAND = "fetch_command";
    public static final String CONVERT_COMMAND = "convert_commend";
    public static final String FETCH_COMMAND_FOR_SLayOUT = "fetch_command_for_slayout";

}
