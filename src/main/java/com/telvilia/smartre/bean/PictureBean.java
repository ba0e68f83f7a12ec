package com.telvilia.smartre.bean;

import com.telvilia.smartre.bean.result.GoodsPicture;
import com.telvilia.smartre.bean.result.comon.CommonResult;

/**
 * 上传图片结果 {code, data: {pictureId, pictureUrl}}
 */
public class PictureBean extends CommonResult<GoodsPicture> {
}
