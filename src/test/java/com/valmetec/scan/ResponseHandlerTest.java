/*
 * Passes a BaseResponse with a chosen code and success flag through ResponseHandler and records
 * which listener callback fires. A 200 code is split by its success flag, and a non-200 code such
 * as 603 is reported as a communication error carrying that code.
 */
package com.valmetec.scan;

import com.valmetec.scan.bean.base.BaseResponse;
import com.valmetec.scan.common.ResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    /**
     * Returns the text appended by whichever callbacks ran, so an empty string would mean none ran
     * and a joined string such as "successfailed" would mean two ran.
     */
    private static String sort(int code, boolean success) {
        BaseResponse<String> response = new BaseResponse<>();
        response.code = code;
        response.success = success;
        final StringBuilder outcome = new StringBuilder();
        new ResponseHandler<String>().handleResposne(response, new ResponseHandler.OnHandleListener() {
            @Override
            public void responseSuccess() {
                outcome.append("success");
            }

            @Override
            public void responseFailed() {
                outcome.append("failed");
            }

            @Override
            public void communicationError(int code) {
                outcome.append("error ").append(code);
            }
        });
        return outcome.toString();
    }

    @Test
    public void aReplyIsSortedByItsCodeThenItsSuccess() {
        assertEquals("success", sort(200, true));
        assertEquals("failed", sort(200, false));
        // 603 with success true still reports the error, so the code is checked before the success
        // flag.
        assertEquals("error 603", sort(603, true));
    }
}
