package com.jalnevan.app.api.vo;

import java.io.Serializable;

/**
 * Class BaseVO.
 *
 * 序列化
 */
public class BaseVO implements Serializable {


}
