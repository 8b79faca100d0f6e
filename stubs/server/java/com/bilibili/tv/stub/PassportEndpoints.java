// Part of the stand-in server (see StubServer): a plain stand-in for the sign-in service (QR and password sign-in, captcha, account info).
package com.bilibili.tv.stub;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Answers in the {code, message, data} envelope. What requests store (QR codes, captchas, users who
 * must give a captcha, access keys) lives in the catalog object, so a reload drops it.
 */
public final class PassportEndpoints {
    static final int QR_PENDING = 86039;
    static final int QR_EXPIRED = 86038;
    static final int NEED_CAPTCHA = -105;
    static final int BAD_PASSWORD = -629;
    static final int NOT_SIGNED_IN = -101;

    /** Digits 0-9 drawn on a 3x5 grid, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    private PassportEndpoints() {
    }

    static void register(StubServer s) {
        s.route("/qrcode/auth_code", ex -> {
            String code = UUID.randomUUID().toString().replace("-", "");
            state(s, "qr_codes").put(code, 0L);
            JSONObject data = new JSONObject(true);
            data.put("url", ex.base + "/qrcode/confirm?auth_code=" + code);
            data.put("auth_code", code);
            ex.ok("data", data);
        });
        // the phone's part: a signed-in catalog user confirms the code the QR holds
        s.route("/qrcode/confirm", ex -> {
            JSONObject user = user(s, ex.param("username"));
            if (!state(s, "qr_codes").containsKey(ex.param("auth_code"))) {
                error(ex, QR_EXPIRED, "二维码已失效");
            } else if (user == null) {
                error(ex, BAD_PASSWORD, "用户不存在");
            } else {
                state(s, "qr_codes").put(ex.param("auth_code"), user.getLongValue("mid"));
                ex.ok("data", new JSONObject());
            }
        });
        s.route("/qrcode/poll", ex -> {
            Long mid = state(s, "qr_codes").getLong(ex.param("auth_code"));
            if (mid == null) {
                error(ex, QR_EXPIRED, "二维码已失效");
            } else if (mid == 0) {
                error(ex, QR_PENDING, "二维码尚未确认");
            } else {
                state(s, "qr_codes").remove(ex.param("auth_code"));
                ex.ok("data", session(s, mid));
            }
        });
        s.route("/api/captcha", ex -> {
            String token = ex.param("token");
            if (token == null || token.isEmpty()) {
                ex.status(400, "{\"code\":-400,\"message\":\"no token\"}");
                return;
            }
            // each image for a token shows the next text of that token's own sequence
            String text = String.format("%04d", Math.floorMod(Objects.hash(token, captcha(s, token)), 10000));
            state(s, "captchas").put(token, text);
            ex.send(200, "image/png", png(text));
        });
        s.route("/api/login", ex -> {
            JSONObject user = user(s, ex.param("username"));
            if (user == null) {
                error(ex, BAD_PASSWORD, "用户名或密码错误");
                return;
            }
            boolean captchaNeeded = state(s, "captcha_users").containsKey(user.getString("uname"));
            String captcha = captcha(s, ex.param("token"));
            if (captchaNeeded && (captcha == null || !captcha.equals(ex.param("captcha")))) {
                error(ex, NEED_CAPTCHA, "验证码错误");
            } else if (!user.getString("password").equals(ex.param("password"))) {
                // from a wrong password on, this user's sign-ins must carry the captcha
                state(s, "captcha_users").put(user.getString("uname"), true);
                error(ex, captchaNeeded ? BAD_PASSWORD : NEED_CAPTCHA, captchaNeeded ? "用户名或密码错误" : "请输入验证码");
            } else {
                ex.ok("data", session(s, user.getLongValue("mid")));
            }
        });
        s.route("/api/myinfo", ex -> {
            JSONObject user = signedIn(s, ex.param("access_key"));
            if (user == null) {
                error(ex, NOT_SIGNED_IN, "账号未登录");
                return;
            }
            JSONObject info = new JSONObject(true);
            info.putAll(user);
            info.remove("password");
            ex.ok("data", info);
        });
    }

    /** The catalog user the access key was issued to, or null: for endpoints that act for a user. */
    static JSONObject signedIn(StubServer s, String accessKey) {
        Long mid = accessKey == null ? null : state(s, "sessions").getLong(accessKey);
        return mid == null ? null : s.find("users", "mid", mid);
    }

    /** What the latest captcha image for the token shows (what a person reads off it), or null. */
    public static String captcha(StubServer s, String token) {
        return state(s, "captchas").getString(token);
    }

    private static JSONObject user(StubServer s, String name) {
        return s.find("users", "uname", name);
    }

    private static synchronized JSONObject state(StubServer s, String name) {
        JSONObject all = s.catalog().getJSONObject("passport_state");
        if (all == null) {
            all = new JSONObject();
            s.catalog().put("passport_state", all);
        }
        if (all.getJSONObject(name) == null) {
            all.put(name, new JSONObject());
        }
        return all.getJSONObject(name);
    }

    private static Map<String, Object> session(StubServer s, long mid) {
        String accessKey = UUID.randomUUID().toString().replace("-", "");
        state(s, "sessions").put(accessKey, mid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("access_token", accessKey);
        data.put("mid", mid);
        data.put("expires_in", 30 * 24 * 3600);
        return data;
    }

    static void error(Exchange ex, int code, String message) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        ex.json(body);
    }

    /** The digits in dark blue blocks on light grey. */
    private static byte[] png(String text) throws IOException {
        int cell = 6;
        BufferedImage image = new BufferedImage((text.length() * 4 + 3) * cell, 9 * cell, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x1A3C8C));
        for (int i = 0; i < text.length(); i++) {
            String glyph = DIGITS[text.charAt(i) - '0'];
            for (int bit = 0; bit < 15; bit++) {
                if (glyph.charAt(bit) == '1') {
                    g.fillRect((2 + i * 4 + bit % 3) * cell, (2 + bit / 3) * cell, cell, cell);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
