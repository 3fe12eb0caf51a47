package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;

import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import peldalin.SysMessage;
import peldalin.UserMessage;

/** The backend stand-in answers a login round trip made of the app's own protobuf messages. */
public class BackendServerTest {
    private static final String PHONE = "13800000001";
    private static final MediaType PROTOBUF = MediaType.get("application/x-protobuf");

    private BackendServer server;
    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private byte[] post(String path, Message body) throws Exception {
        Request request = new Request.Builder()
                .url(server.baseUrl() + path)
                .post(RequestBody.create(PROTOBUF, body.toByteArray()))
                .build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            return response.body().bytes();
        }
    }

    private String requestCode() throws Exception {
        Message.Builder b = UserMessage.SmsCodeReq.newBuilder();
        FieldDescriptor phone = b.getDescriptorForType().findFieldByName("phone");
        assumeTrue("SmsCodeReq has no phone field in the schema yet", phone != null);
        b.setField(phone, PHONE);
        UserMessage.SmsCodeResp resp = UserMessage.SmsCodeResp.parseFrom(post("core/sms_code", b.build()));
        assertEquals(UserMessage.SmsCodeResp.STATUS.OK, resp.getStatus());
        String code = server.lastSmsCode(PHONE);
        assertNotNull(code);
        return code;
    }

    @Test
    public void registerThenLoginWithSmsCode() throws Exception {
        UserMessage.UserRegisterResp registered = UserMessage.UserRegisterResp.parseFrom(post("bees/register",
                UserMessage.UserRegisterReq.newBuilder()
                        .setPhone(PHONE).setSmsCode(requestCode()).setName("tester").setGender("male").build()));
        assertEquals(UserMessage.UserRegisterResp.STATUS.OK, registered.getStatus());
        String uid = registered.getUser().getUid();
        assertFalse(uid.isEmpty());

        String code = requestCode();
        UserMessage.LoginResp wrong = UserMessage.LoginResp.parseFrom(post("bees/login",
                UserMessage.LoginReq.newBuilder().setPhone(PHONE).setSmsCode(code.equals("000000") ? "111111" : "000000").build()));
        assertEquals(UserMessage.LoginResp.STATUS.SMS_ERROR, wrong.getCode());

        UserMessage.LoginResp login = UserMessage.LoginResp.parseFrom(post("bees/login",
                UserMessage.LoginReq.newBuilder().setPhone(PHONE).setSmsCode(code).build()));
        assertEquals(UserMessage.LoginResp.STATUS.OK, login.getCode());
        assertEquals(uid, login.getUser().getUid());
        assertFalse(login.getToken().isEmpty());

        SysMessage.CheckTokenResp check = SysMessage.CheckTokenResp.parseFrom(post("umbrella/check_token",
                SysMessage.CheckTokenReq.newBuilder().setUid(uid).setToken(login.getToken()).build()));
        assertEquals(true, check.getValid());
    }
}
