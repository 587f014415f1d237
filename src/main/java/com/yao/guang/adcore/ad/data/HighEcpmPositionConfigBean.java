/*
 * Groups four lists of position configs; each public field starts null and callers read and set
 * them directly.
 */
package com.yao.guang.adcore.ad.data;

import java.util.List;

public class HighEcpmPositionConfigBean {

    public List<PositionConfigBean> poolConfigs;
    public List<PositionConfigBean> errorPoolConfigs;
    public List<PositionConfigBean> bottomAdPoolConfigs;
    public List<PositionConfigBean> errorBottomAdPoolConfigs;
}
