package com.ralnebex.redpacketsdk;

import com.ralnebex.redpacketsdk.bean.RPUserBean;

import java.util.List;

/**
 * Host hook that loads the members of a group; the list is handed back through the callback.
 */
public interface RPGroupMemberListener {

    /**
     * Call exactly one of the callback's methods for each groupId request.
     */
    void getGroupMember(String groupId, RPValueCallback<List<RPUserBean>> callback);
}
