package com.valvilin.util;

import com.alibaba.fastjson.TypeReference;
import com.valvilin.ucard.bean.User;

/**
 * 用于用户对象的 JSON 解析
 */
class UserTypeReference extends TypeReference<User> {
}
