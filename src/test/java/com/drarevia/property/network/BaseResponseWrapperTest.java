/*
 * Feeds raw response bodies straight into BaseResponseWrapper.parse and checks the three outcomes
 * a request callback can get. These are the data converted to the requested class, a
 * ValidateException for any code other than 000, or a ParseError.
 */
package com.drarevia.property.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.exception.ValidateException;

import org.junit.Test;

/** The server's envelope {"code","msg","data"} as every request's callback sees it. */
public class BaseResponseWrapperTest {
    private final BaseResponseWrapper wrapper = new BaseResponseWrapper();

    @Test
    public void successGivesTheDataAsTheCallbacksTypeOrNullWhenThereIsNone() throws VolleyError {
        // Code 000 marks success, and nested data such as the houses list is converted into the
        // entity's fields.
        UserInfoEntity user = wrapper.parse("{\"code\":\"000\",\"msg\":\"ok\",\"data\":{\"uid\":\"7\",\"houses\":[{\"housename\":\"1栋\"}]}}", UserInfoEntity.class);
        assertEquals("7", user.getUid());
        assertEquals("1栋", user.getHouses().get(0).getHousename());
        assertEquals("", wrapper.parse("{\"code\":\"000\",\"data\":\"\"}", String.class));
        // A missing data key gives null rather than an error, and so does a null target class even
        // when data is present.
        assertNull(wrapper.parse("{\"code\":\"000\",\"msg\":\"ok\"}", UserInfoEntity.class));
        assertNull(wrapper.parse("{\"code\":\"000\",\"data\":{}}", (Class<Object>) null));
    }

    @Test
    public void anyOtherCodeIsAValidateExceptionCarryingTheServersCodeAndMessage() throws VolleyError {
        try {
            wrapper.parse("{\"code\":\"1104\",\"msg\":\"手机号或密码错误\"}", UserInfoEntity.class);
            fail();
        } catch (ValidateException e) {
            assertEquals("1104", e.getCode());
            assertEquals("手机号或密码错误", e.getMsg());
        }
    }

    @Test
    public void aBodyThatIsNotTheEnvelopeIsAParseError() throws VolleyError {
        // The first body is not JSON at all. The second has a valid envelope, but its houses value
        // is a string where a list is expected. The test requires that such a conversion failure
        // also surface as a ParseError.
        for (String body : new String[]{"<html>502</html>", "{\"code\":\"000\",\"data\":{\"houses\":\"x\"}}"}) {
            try {
                wrapper.parse(body, UserInfoEntity.class);
                fail(body);
            } catch (ParseError expected) {
            }
        }
    }
}
