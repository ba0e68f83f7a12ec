package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.comon.CommonResult;

/**
 * 上传图片结果，data 为逗号分隔的图片id
 */
public class UploadImageBean extends CommonResult<String> {
}
