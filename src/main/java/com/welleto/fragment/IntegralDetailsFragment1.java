/*
 * Same paged list, but it requests point type 1 and puts a minus sign before each value;
 * everything else is inherited.
 */
package com.welleto.fragment;

/**
 * 积分详情：支出的记录
 */
public class IntegralDetailsFragment1 extends IntegralDetailsFragment0 {

    @Override
    protected int getPointType() {
        return 1;
    }

    @Override
    protected String getSign() {
        return "-";
    }
}
