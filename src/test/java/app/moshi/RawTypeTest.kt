package app.moshi

import com.squareup.moshi.Types
import com.squareup.moshi.a
import org.junit.Assert.assertEquals
import org.junit.Test

class RawTypeTest {

    @Test
    fun rawClassOfAParameterizedType() {
        val listOfMaps = Types.newParameterizedType(List::class.java, Map::class.java)
        assertEquals(List::class.java, listOfMaps.a())
        assertEquals(Array<String>::class.java, Types.arrayOf(String::class.java).a())
    }
}
