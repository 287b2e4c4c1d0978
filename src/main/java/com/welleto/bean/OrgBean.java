/*
 * Holds only the id of the member's organization, reached from LoginBean.getOrg.
 */
package com.welleto.bean;

import java.io.Serializable;

/**
 * 会员所属组织
 */
public class OrgBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
