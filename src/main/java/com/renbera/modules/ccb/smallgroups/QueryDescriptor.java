package com.renbera.modules.ccb.smallgroups;

import com.renbera.modules.ccb.model.smallgroups.SmallGroup;
import com.renbera.modules.ccb.service.CCBLoader;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The values chosen for a group search, one per lookup list; a list without a choice searches all.
 */
public class QueryDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    public Map<CCBLoader.RequestType, SmallGroup> map = new HashMap<>();
}
