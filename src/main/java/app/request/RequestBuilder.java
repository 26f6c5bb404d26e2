package app.request;

import com.zoho.livechat.android.v_2;

public interface RequestBuilder {
    bd.a_2 clear();

    bd.a_2 reset();

    bd.a_2 byId(Long id);

    bd.a_2 where(md.a_2 column, boolean ascending);

    bd.a_2 whereFlag(md.a_2 column, boolean value);

    bd.a_2 orderAscending();

    bd.a_2 first();

    bd.a_2 limit(md.a_2 column, int limit);

    bd.a_2 since(md.a_2 column, long value);

    bd.a_2 fromOptions(v_2 options);

    bd.a_2 equalsText(md.a_2 column, String value);

    bd.a_2 likeText(md.a_2 column, String value, boolean strict);

    bd.a_2 isNull(md.a_2 column);

    bd.a_2 byName(String name);

    bd.a_2 between(String from, String to);
}
