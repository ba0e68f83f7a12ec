package com.telvilia.smartre.bean.result;

import com.telvilia.smartre.bean.Document;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;

/**
 * 法律法规列表 {code, data: {rows, total}}，每一行是一个文档
 */
public class LawPageRespBean extends CommonResult<PageData<Document>> {
}
