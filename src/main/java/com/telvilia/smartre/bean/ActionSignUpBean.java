package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.CommonResult;

/**
 * 活动报名结果，code 为 A0133 时 data 为剩余名额
 */
public class ActionSignUpBean extends CommonResult<String> {
}
