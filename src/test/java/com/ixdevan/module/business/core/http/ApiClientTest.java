package com.ixdevan.module.business.core.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log2.UserSession;
import com.ixdevan.utils.DeviceIdHelper;
import com.torrofen.push.model.DZMqttConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.TestBackend;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void requestCarriesTheSessionTokenAndItsResponseIsRead() {
        AppDriver.logIn();
        String token = UserSession.getInstance().getToken();
        assertFalse(token.isEmpty());
        SysApi.SysService service = ApiClient.create(SysApi.SysService.class, TestBackend.server().baseUrl());
        BaseResponse<DZMqttConfig> response = service.getMqttConnInfo(new BaseRequestBody<>(new JSONObject()).toRequestBody()).blockingFirst();
        assertTrue(response.isSuccess());
        assertEquals(token, response.getData().getToken());
        assertTrue(response.getData().getEndPoint().startsWith("127.0.0.1:"));
        assertTrue(response.getData().getClientId().endsWith(DeviceIdHelper.getDeviceId()));
    }
}
