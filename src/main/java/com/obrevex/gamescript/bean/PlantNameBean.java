/*
 * One entry of the stored plan-name list: name, num, type and timeMill, all set together by the
 * constructor.
 */
package com.obrevex.gamescript.bean;

import java.io.Serializable;

/**
 * An entry of the stored plan-name list.
 */
public class PlantNameBean implements Serializable {
    public String plantName;
    public int num;
    public int plantType;
    public long timeMill;

    public PlantNameBean(String plantName, int num, int plantType, long timeMill) {
        this.plantName = plantName;
        this.num = num;
        this.plantType = plantType;
        this.timeMill = timeMill;
    }
}
