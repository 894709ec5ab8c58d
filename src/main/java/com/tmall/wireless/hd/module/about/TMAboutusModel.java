/*
 * Model for the about screen; it holds no state, so dispose is empty.
 */
package com.tmall.wireless.hd.module.about;

import com.tmall.wireless.hd.framework.TMModel;

public class TMAboutusModel extends TMModel {

    @Override
    public void dispose() {
    }
}
