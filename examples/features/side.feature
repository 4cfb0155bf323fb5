Feature: Selenium IDE projects

  Scenario: A SIDE file after an inline project
    Given test "word" in SIDE project "{'tests':[{'name':'word','commands':[{'command':'store','target':'cucumber','value':'word'}]}]}" is executed
    And test "search" in SIDE project "examples/side/search.side" is executed
    Then take note "Found" with details "the word" if "'${found}' == 'cucumber' && '${title}' == 'Search' && '${again}' == 'more'"
    And take note "The page" with screenshot
