package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.CommonResult;

/**
 * 收费标准，data 为 html
 */
public class FeeScaleBean extends CommonResult<String> {
}
